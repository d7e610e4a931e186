/*
 * Handles the guide screen's banner message. It always schedules a GuideStartRunnable that leaves
 * for Stamp after 3 s. When the message carries a JSON banner with "pic", it cancels that schedule
 * and loads the picture with the shared ImageLoader. GuideBannerImageListener then re-posts the
 * same runnable once the load ends. The listener also receives the view, the banner and its link,
 * so that a tap can cancel the runnable again.
 */
package com.telbevia.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

class GuideBannerHandler extends Handler {
	final StampGuide guide;
	
	GuideBannerHandler(StampGuide guide){
		this.guide = guide;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The listener must get this same instance, because removeCallbacks matches the runnable
		// by identity.
		final Runnable r = new GuideStartRunnable(this);
		this.guide.delayHandler.postDelayed(r, 3000);
		// When what is 0 or below there is no banner data to read, and only the 3 s timer runs.
		if(msg.what > 0){
			Bundle bundle = msg.getData();
			String json = bundle.getString("data");
			if(json != null){
				try {
					JSONObject obj = new JSONObject(json);
					// A missing "banner" key makes get throw a JSONException, which is caught
					// below and leaves the 3 s timer running.
					JSONObject banner = (JSONObject)obj.get("banner");
					if(banner != null && banner.has("pic")){
						// A missing "href" throws here, before the cancel, so the guide still
						// moves on after 3 s.
						final String uri = (String)banner.get("href");
						String bannerPic = (String)banner.get("pic");
						// Cancelled only when the banner has "pic" and "href". The image listener
						// later re-posts this same runnable.
						this.guide.delayHandler.removeCallbacks(r);
						final ImageView bannerView = (ImageView)this.guide.findViewById(R.id.bannerView);
						// The disk cache is 52428800 bytes, which is 50 × 1024 × 1024, or 50 MiB.
						// File names are MD5 hashes, and the newest queued task is processed first
						// (LIFO).
						com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this.guide.getHostContext())
							.threadPriority(3)
							.denyCacheImageMultipleSizesInMemory()
							.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
							.diskCacheSize(52428800)
							.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
							.writeDebugLogs()
							.build();
						ImageLoader.getInstance().init(config);
						// An empty uri or a failed load shows empty_header. Loaded images are
						// cached in memory and on disk, decoded as RGB_565 and faded in over 300
						// ms.
						DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.empty_header)
							.showImageOnFail(R.drawable.empty_header)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.considerExifParams(true)
							.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
							.build();
						ImageLoader.getInstance().displayImage(bannerPic, bannerView, options, new GuideBannerImageListener(this, r, bannerView, banner, uri));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
