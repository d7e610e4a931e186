/*
 * Reacts to the banner picture load that GuideBannerHandler started and decides when the guide
 * moves on. It posts the handler's timeout task 3 s after a successful load and 1 s after a
 * failure. On success it also hides the banner text, shows the image and makes the image tappable.
 */
package com.telbevia.main;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

class GuideBannerImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final GuideBannerHandler handler;
	final Runnable timeoutTask;
	final ImageView bannerView;
	final JSONObject banner;
	final String uri;
	
	GuideBannerImageListener(GuideBannerHandler handler, Runnable timeoutTask, ImageView bannerView, JSONObject banner, String uri){
		this.handler = handler;
		this.timeoutTask = timeoutTask;
		this.bannerView = bannerView;
		this.banner = banner;
		this.uri = uri;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
		
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The 3 s delay leaves time for a tap, and GuideBannerClickListener removes this same task
		// before leaving.
		this.handler.guide.delayHandler.postDelayed(this.timeoutTask, 3000);
		final TextView tv = (TextView)this.handler.guide.findViewById(R.id.bannerTextView);
		tv.setVisibility(View.GONE);
		bannerView.setVisibility(View.VISIBLE);
		// The click listener reads the handler, timeoutTask, banner and uri from this object.
		bannerView.setOnClickListener(new GuideBannerClickListener(this));
	}
	
	@Override
	public void onLoadingFailed(String imageUri,View view, com.nostra13.universalimageloader.core.assist.FailReason failReason){
		this.handler.guide.delayHandler.postDelayed(this.timeoutTask, 1000);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// A cancelled load moves on to Stamp after 1 s, as a failed one does.
		this.handler.guide.delayHandler.postDelayed(this.timeoutTask, 1000);
	}
}
