package com.telbevia.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class StampAdapter extends GridAdapter {
    private List items;
    private Activity activity;
    private static LayoutInflater inflater = null;
    private int imageSize;

    public StampAdapter(Activity activity, List items, int imgSz) {
        super(activity);
        this.activity = activity;
        this.items = items;
        this.imageSize = imgSz;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        com.a.a.b.h config = new com.a.a.b.j(activity)
                .a(3)
                .a()
                .a(new com.a.a.a.a.b.c())
                .b(50 * 1024 * 1024)
                .a(com.a.a.b.a.h.LIFO)
                .b()
                .c();
        g_2.a().a(config);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        int type = this.getItemViewType(position);

        if (view == null) {
            view = inflater.inflate(R.layout.grid_item, null);
        }

        Map<String, String> stamp = (Map<String, String>) items.get(position);

        View container = view.findViewById(R.id.stamp_info);
        TextView tv = (TextView) view.findViewById(R.id.stamp_title);

        String title = stamp.get("title");

        if (title != null) {
            tv.setText(title);
            container.setVisibility(View.VISIBLE);
        }

        tv = (TextView) view.findViewById(R.id.stamp_time);
        String time = stamp.get("time");
        if (time != null) {
            tv.setText(time);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String today = df.format(new Date(System.currentTimeMillis()));
            ImageView iv = (ImageView) view.findViewById(R.id.stamp_new);
            if (today.equals(time)) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        ImageView img = (ImageView) view.findViewById(R.id.stamp_pic);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float scale = metrics.density;
        String rawUri = stamp.get("pic");
        String url = "";
        if (rawUri != "") {
            if (imageSize > 0) {
                url = "t" + rawUri + "_" + (scale < 2 ? imageSize / 2 : imageSize) + ".jpg";
            } else {
                url = rawUri;
            }
            url = "http://catalog.example/" + url;

            d_2 opt = new f_2()
                    .a(R.drawable.default_stamp)
                    .b(R.drawable.default_stamp)
                    .c(2130837608)
                    .a(true)
                    .b(true)
                    .a(Bitmap.Config.RGB_565)
                    .c(true)
                    .a(new com.a.a.b.c.b(300))
                    .a();

            g_2.a().a(url, img, opt, new StampImageListener2(this));

        }

        return view;
    }

    public List getItems() {
        return items;
    }

    public void addItems(List newItems) {
        items.addAll(newItems);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
