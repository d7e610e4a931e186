/*
 * Renders favorite entries, held as maps, in a ListView. Each row shows the title, time and id, a
 * localized type name, and a thumbnail when the entry has a picture. MyFavoriteActivity owns the
 * adapter and supplies resources, and addItems appends a further page to the same list and
 * refreshes the view. Thumbnails load through the shared ImageLoader with a FavoriteImageListener.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, so addItems also grows the list that was passed to the
     * constructor.
     */
    private List items;
    final MyFavoriteActivity activity;

    public FavoriteAdapter(MyFavoriteActivity activity, Context context, List listData) {
        this.activity = activity;
        this.items = listData;
        inflater = LayoutInflater.from(context);
    }

    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so click handling has to read the item map.
        return 0;
    }

    @SuppressLint("ViewHolder")
	@Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so no row keeps
        // an earlier row's picture visibility.
        view = inflater.inflate(R.layout.favorite_cell, null);
        TextView titleView = (TextView) view.findViewById(R.id.favorite_title);
        TextView timeView = (TextView) view.findViewById(R.id.favorite_time);
        TextView itemIdView = (TextView) view.findViewById(R.id.favorite_id);
        TextView typeView = (TextView) view.findViewById(R.id.favorite_type);
        titleView.setText(((Map) items.get(i)).get("title").toString());
        timeView.setText(((Map) items.get(i)).get("time").toString());
        itemIdView.setText(((Map) items.get(i)).get("id").toString());
		Resources resources = activity.getResources();
		// The type picks a string resource named favorite_type_<type>; for example, type "wiki"
		// looks up favorite_type_wiki. An unknown type gives identifier 0, and getString then
		// throws.
		String typeName = resources.getString(resources.getIdentifier("favorite_type_" + ((Map) items.get(i)).get("type").toString(), "string", activity.getContext().getPackageName()));
        typeView.setText(typeName);

        if (((Map) items.get(i)).containsKey("pic")) {
            String pic = (String) ((Map) items.get(i)).get("pic");
            String image = null;
            ImageView itemPic = null;
            if (pic != null) {
                // Only the first name of a comma-separated picture list is used; "12,34" gives
                // "12".
                image = pic.split(",")[0];
                itemPic = (ImageView) view.findViewById(R.id.favorite_pic);
                itemPic.setVisibility(View.VISIBLE);
            }
            if (itemPic != null) {
                // The thumbnail URL joins the image name with a fixed size of 150.
                String thumbUrl = "http://catalog.example/t" + image + "_" + 150 + ".jpg";

                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_picture_loading)
                        .showImageOnFail(R.drawable.ic_picture_loading)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true)
                        .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                        .build();

                ImageLoader.getInstance().displayImage(thumbUrl, itemPic, options, new FavoriteImageListener(this));
            }
        }
        return view;
    }
}
