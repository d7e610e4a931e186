/*
 * Shows the guide screen without a title bar, and at start requests the soon table through
 * ApiFetcher, whose handler is a GuideBannerHandler bound to this activity.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StampGuide extends FragmentActivity {
	@SuppressLint("HandlerLeak")
	Handler handler = new GuideBannerHandler(this);
    private ExecutorService executor = Executors.newCachedThreadPool();
	Handler delayHandler = new Handler();

	final Context getHostContext() {
		return this;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// requestWindowFeature must run before setContentView, or the platform throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	ApiFetcher dataLoader = new ApiFetcher(executor, handler);
    	dataLoader.fetch(this, "table=soon");
		// The window uses a 32-bit RGBA format with dithering.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.guide);
    }
	
	@Override
	public void onPause() {
		super.onPause();
		com.b.a.g.a(this); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.b.a.g.b(this); 
	}
}
