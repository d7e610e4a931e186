/*
 * Adapter for the stamp list that renders each item map as a cell showing its title, time and id.
 * When the item has a "pic" entry, it also loads a thumbnail. The thumbnail URL is built from the
 * first comma-separated part of "pic" and a width chosen from the screen density, and the shared
 * ImageLoader fetches it. Rows grow through addItems, which appends to the list passed in.
 */
package com.telbevia.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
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

public class StampListAdapter extends BaseAdapter {
	final StampList list;
	private List items;
	private LayoutInflater inflater;
	
	/**
	 * Keeps the given list object itself, so items added to it elsewhere also appear once the
	 * adapter is notified.
	 */
	public StampListAdapter(StampList list, Context context, List items){
		this.list = list;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void addItems(List newItems){
		this.items.addAll(newItems);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, and convertView is not used.
		View view =this.inflater.inflate(R.layout.stamp_list_cell, null);
		((TextView)view.findViewById(R.id.stampDesignerTitle)).setText(((Map<?, ?>)items.get(position)).get("title").toString());
		((TextView)view.findViewById(R.id.stampPreviewSmallText)).setText(((Map<?, ?>)items.get(position)).get("time").toString());
		((TextView)view.findViewById(R.id.stampPreviewSmallCount)).setText(((Map<?, ?>)items.get(position)).get("id").toString());
		
		if(((Map<?, ?>)items.get(position)).containsKey("pic")){
			String pic = (String)((Map<?, ?>)items.get(position)).get("pic");
			String thumb = null;
			ImageView imageView = null;
			if(pic != null){
				// For example, a "pic" of "123,456" gives the thumb "123".
				thumb = pic.split(",")[0];
				imageView = (ImageView)view.findViewById(R.id.stampPreviewSmallImage);
				imageView.setVisibility(View.VISIBLE);
			}
			if(imageView != null){
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity)list.getHostContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				float density = metrics.density;
				// thumbnail width depends on screen density
				int baseWidth = density < 2 ? 150 : 210;
				String url = "http://images.example/t" + thumb + "_" + baseWidth + ".jpg";
				DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.empty_header)
					.showImageOnFail(R.drawable.empty_header)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
					.build();
				// The shared ImageLoader has to be initialised before this call;
				// GuideBannerHandler is one place that calls init.
				ImageLoader.getInstance().displayImage(url, imageView, options, new StampImageListener(this));
			}
			
		}
		return view;
	}
}
