package com.telbevia.main;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Holds the adapter that created it. None of the overrides do anything.
 */
class FavoriteImageListener extends com.a.a.b.f.c {
    final FavoriteAdapter adapter;

    FavoriteImageListener(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void a(String s, View view) {
    }

    @Override
    public void a(String s, View view, com.a.a.b.a.b b) {
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
    }
}
