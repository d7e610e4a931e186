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
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason fb) {

    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }
}
