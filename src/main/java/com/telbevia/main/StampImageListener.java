/*
 * Thumbnail load listener whose callbacks are all empty. Start, success and failure leave the row
 * as the loader displays it, which is empty_header on failure.
 */
package com.telbevia.main;

import android.graphics.Bitmap;
import android.view.View;

class StampImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final StampListAdapter adapter;
	StampImageListener(StampListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
			
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
	}
	
	@Override
	public void onLoadingFailed(String imageUri,View view, com.nostra13.universalimageloader.core.assist.FailReason reason){
		
	}
}
