package com.telbevia.main;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Holds the adapter that created it. None of the overrides do anything.
 */
class FavoriteImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final FavoriteAdapter adapter;

    FavoriteImageListener(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason b) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    }
}
