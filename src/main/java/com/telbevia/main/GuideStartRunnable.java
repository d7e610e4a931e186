/*
 * Leaves the guide screen by starting the Stamp activity and finishing the guide.
 */
package com.telbevia.main;

import android.content.Intent;

class GuideStartRunnable implements Runnable {
	final GuideBannerHandler handler;
	
	GuideStartRunnable(GuideBannerHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Intent i = new Intent(this.handler.guide.getApplicationContext(), Stamp.class);
		this.handler.guide.startActivity(i);
		this.handler.guide.finish();
	}
	
}
