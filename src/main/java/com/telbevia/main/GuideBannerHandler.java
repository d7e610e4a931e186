package com.telbevia.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;

import org.json.JSONException;
import org.json.JSONObject;

class GuideBannerHandler extends Handler {
	final StampGuide guide;
	
	GuideBannerHandler(StampGuide guide){
		this.guide = guide;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The 3 s fallback to Stamp is posted before parsing. A failed message, absent data or bad
		// JSON therefore still leaves the guide.
		final Runnable r = new GuideStartRunnable(this);
		this.guide.delayHandler.postDelayed(r, 3000);
		if(msg.what > 0){
			Bundle bundle = msg.getData();
			String json = bundle.getString("data");
			if(json != null){
				try {
					JSONObject obj = new JSONObject(json);
					JSONObject banner = (JSONObject)obj.get("banner");
					if(banner != null && banner.has("pic")){
						// Cancelled only when the banner has "pic". The image listener later
						// re-posts this same runnable.
						this.guide.delayHandler.removeCallbacks(r);
						final String uri = (String)banner.get("href");
						String bannerPic = (String)banner.get("pic");
						final ImageView bannerView = (ImageView)this.guide.findViewById(R.id.bannerView);
						// The loader is configured again on every banner message, before the
						// display call.
						com.a.a.b.h config = new com.a.a.b.j(this.guide.getHostContext())
							.a(3)
							.a()
							.a(new com.a.a.a.a.b.c())
							.b(52428800)
							.a(com.a.a.b.a.h.LIFO)
							.b()
							.c();
						g_2.a().a(config);
						d_2 options = new f_2()
							.b(R.drawable.empty_header)
							.c(R.drawable.empty_header)
							.a(true)
							.b(true)
							.a(com.a.a.b.a.e.EXACTLY)
							.a(Bitmap.Config.RGB_565)
							.c(true)
							.a(new com.a.a.b.c.b(300))
							.a();
						g_2.a().a(bannerPic, bannerView, options, new GuideBannerImageListener(this, r, bannerView, banner, uri));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
