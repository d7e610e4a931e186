/*
 * Loading callbacks for favorite thumbnails. Start, failure and completion all do nothing, so the
 * display options' placeholder and fade-in decide what appears.
 */
package com.telbevia.main;

import android.graphics.Bitmap;
import android.view.View;

class FavoriteImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final FavoriteAdapter adapter;

    FavoriteImageListener(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }
}
