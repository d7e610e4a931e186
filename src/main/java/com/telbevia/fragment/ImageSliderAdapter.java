/*
 * Pager adapter with one page per picture name. Each page is a new ImageView whose image the
 * shared ImageLoader fetches from the catalogue host by appending the name to the base address.
 * Because pages are the views themselves, isViewFromObject compares identity and destroyItem
 * removes the same view that instantiateItem added.
 */
package com.telbevia.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbevia.main.R;

/**
 * One ImageView a picture, loaded full size from the catalogue.
 */
class ImageSliderAdapter extends PagerAdapter {
	private final String[] pics;
	/**
	 * The default stamp shows while a picture loads and when it fails. Caching in memory and on
	 * disk lets a page that is paged back to reuse the loaded image.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_stamp)
			.showImageOnFail(R.drawable.default_stamp)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	ImageSliderAdapter(String[] pics) {
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		ImageLoader.getInstance().displayImage("http://catalog.example/" + pics[position], imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
