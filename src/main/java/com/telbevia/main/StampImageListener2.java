package com.telbevia.main;

import android.graphics.Bitmap;
import android.view.View;

class StampImageListener2 extends com.a.a.b.f.c {
    final StampAdapter adapter;

    StampImageListener2(StampAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {

    }

    @Override
    public void a(String s, View view, com.a.a.b.a.b fb) {

    }

    @Override
    public void a(String s, View view) {

    }
}
