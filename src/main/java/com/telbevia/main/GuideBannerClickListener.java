/*
 * Opens the tapped guide banner in StampWebView and then closes the guide screen. The title is the
 * banner's "title", or the stamp_ad string when that key is absent or cannot be read, and it
 * travels with the target uri and a "back" value of "home".
 */
package com.telbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONException;

class GuideBannerClickListener implements View.OnClickListener {
	final GuideBannerImageListener imageListener;
	
	GuideBannerClickListener(GuideBannerImageListener imageListener){
		this.imageListener = imageListener;
	}
	
	@Override
	public void onClick(View v) {
		// This has to run before leaving, because otherwise the delayed GuideStartRunnable could
		// still fire and open Stamp on top of the web view.
		imageListener.handler.guide.delayHandler.removeCallbacks(this.imageListener.timeoutTask);
		Bundle bundle = new Bundle();
		String title = null;
		if(this.imageListener.banner.has("title"))
			try {
				title = (String)this.imageListener.banner.get("title");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		bundle.putString("title", title == null ? this.imageListener.handler.guide.getString(R.string.stamp_ad) : title);
		bundle.putString("uri", this.imageListener.uri);
		bundle.putString("back", "home");
		Intent i = new Intent(this.imageListener.handler.guide.getApplicationContext(), StampWebView.class);
		i.putExtras(bundle);
		this.imageListener.handler.guide.startActivity(i);
		this.imageListener.handler.guide.finish();
	}
	
}
