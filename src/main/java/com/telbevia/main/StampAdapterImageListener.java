/*
 * Image loading listener that StampAdapter attaches to each picture request. Its start, completion
 * and failure callbacks have empty bodies, so the placeholder and failure images set in the
 * display options handle what is shown.
 */
package com.telbevia.main;

import android.graphics.Bitmap;
import android.view.View;

class StampAdapterImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final StampAdapter adapter;

    StampAdapterImageListener(StampAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }
}
