/*
 * Opens a full-screen image slider at a chosen picture. The intent extras give the picture array
 * ("pics") and the starting index ("current"). These are passed to an ImageSliderFragment, which
 * is placed over the activity's content view. The shared ImageLoader is configured first so the
 * fragment can load images.
 */
package com.telbevia.main;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbevia.fragment.ImageSliderFragment;

public class SliderShowActivity extends android.support.v4.app.FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.content_bimage_desc);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_image_slider);
		// Both extras are read unchecked, so the caller must supply them.
		int currentSlide = extras.getInt("current");
		String[] pics = (String[]) extras.get("pics");

		// configure the shared image loader
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCacheSize(52428800)
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);

		final String IMAGE_SLIDER_TAG = ImageSliderFragment.class
				.getSimpleName();
		// An ImageSliderFragment already registered under this tag, for example one restored with
		// the activity, is reused with its existing arguments, and new arguments are built only
		// when none is found.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(IMAGE_SLIDER_TAG);
		if (fragment == null) {
			fragment = new ImageSliderFragment();
			Bundle args = new Bundle();
			args.putStringArray("pics", pics);
			// The fragment receives the start position under the key "idx", not "current".
			args.putInt("idx", currentSlide);
			fragment.setArguments(args);
		}
		// Replacing android.R.id.content puts the fragment in place of the layout set just above.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, IMAGE_SLIDER_TAG)
				.commit();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return handleMenuItem(item.getItemId());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	private boolean handleMenuItem(int itemId) {
		switch (itemId) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns false in every case, including after finish() for the Home button.
		return false;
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
