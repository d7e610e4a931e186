package com.telbevia.main;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All three overrides are empty, so no image load outcome triggers anything in the list.
 */
class StampImageListener extends com.a.a.b.f.c {
	final StampListAdapter adapter;
	StampImageListener(StampListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void a(String imageUri, View view) {
			
	}
	
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		
	}
	
	@Override
	public void a(String imageUri,View view, com.a.a.b.a.b reason){
		
	}
}
