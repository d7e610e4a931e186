package com.telbevia.main;

import android.support.v4.app.Fragment;

import java.util.Locale;

/**
 * Pager adapter that returns the fragment for each of the detail sections.
 */
public class DetailPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final StampDetail detail;
	
	public DetailPagerAdapter(StampDetail detail, android.support.v4.app.FragmentManager fm){
		super(fm);
		this.detail = detail;
	}

	@Override
	public Fragment getItem(int index) {
		return DetailSectionFragment.newInstance(index);
	}

	@Override
	public int getCount() {
		// Two pages, matching the two titles that getPageTitle returns.
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position){
		// Titles are uppercased with the default locale. Positions other than 0 and 1 get null.
		Locale l = Locale.getDefault();
		String title = null;
		switch (position){
			case 0:
				title = detail.getString(R.string.title_section1);
				title = title.toUpperCase(l);
				break;
			case 1:
				title = detail.getString(R.string.title_section2);
				title = title.toUpperCase(l);
				break;
		}
		return title;
	}
}
