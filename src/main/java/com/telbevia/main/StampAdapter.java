/*
 * Fills GridAdapter cells from stamp entries, each a map with optional "title", "time" and "pic"
 * strings, inflated from grid_item. Titles and times go into text views, and a time equal to
 * today's date shows the new marker. The picture is loaded asynchronously through ImageLoader with
 * placeholder and failure images. The constructor also configures the shared ImageLoader
 * singleton. Items are replaced with setItems or appended with addItems, and both refresh the
 * grid.
 */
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class StampAdapter extends GridAdapter {
    private List items;
    private Activity activity;
    /**
     * Shared by all instances; each new adapter overwrites it.
     */
    private static LayoutInflater inflater = null;
    private int imageSize;

    public StampAdapter(Activity activity, List items, int imageSize) {
        super(activity);
        this.activity = activity;
        this.items = items;
        this.imageSize = imageSize;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The disk cache is capped at 50 MB with MD5 file names. Only one size per image is kept
        // in memory, and LIFO order loads the most recently requested images first.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(activity)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the stamp map; getItems gives the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.grid_item, null);
        }

        // Each item must be a Map of strings, or this cast fails.
        Map<String, String> stamp = (Map<String, String>) items.get(position);

        View container = view.findViewById(R.id.stamp_info);
        TextView tv = (TextView) view.findViewById(R.id.stamp_title);

        String title = stamp.get("title");

        // The info container is shown only when a title is present.
        if (title != null) {
            tv.setText(title);
            container.setVisibility(View.VISIBLE);
        }

        tv = (TextView) view.findViewById(R.id.stamp_time);
        String time = stamp.get("time");
        if (time != null) {
            tv.setText(time);
            // The time is compared as text with today's date in yyyy-MM-dd form, so only a stamp
            // dated the current day shows the stamp_new marker.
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
                // A positive imageSize builds a thumbnail name, e.g. rawUri "123" with imageSize
                // 400 gives "t123_400.jpg" at density 2 or more and "t123_200.jpg" below that. An
                // imageSize of 0 or less uses rawUri unchanged.
                url = "t" + rawUri + "_" + (scale < 2 ? imageSize / 2 : imageSize) + ".jpg";
            } else {
                url = rawUri;
            }
            // The relative name is joined to the API host's base address.
            url = "http://catalog.example/" + url;

            DisplayImageOptions opt = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_stamp)
                    .showImageForEmptyUri(R.drawable.default_stamp)
                    .showImageOnFail(R.drawable.load_failed)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                    .build();

            ImageLoader.getInstance().displayImage(url, img, opt, new StampAdapterImageListener(this));

        }

        return view;
    }

    public List getItems() {
        return items;
    }

    public void addItems(List newItems) {
        // Appends into the current list object, so that list must accept additions; setItems swaps
        // the reference instead.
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
