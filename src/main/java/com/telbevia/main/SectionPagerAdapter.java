/*
 * Supplies the home pager's three pages, each a HomeSectionFragment built for its position. Tab
 * titles come from the host screen's section strings, upper-cased for the default locale.
 */
package com.telbevia.main;

import android.support.v4.app.Fragment;

import java.util.Locale;

public class SectionPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final Stamp stamp;
    public SectionPagerAdapter(Stamp stamp, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.stamp = stamp;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeSectionFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Fixed at 3 to match the three titled cases in getPageTitle; any other position gets a
        // null title.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        String tabText = null;
        switch (position) {
            case 0:
                tabText = this.stamp.getString(R.string.section_01).toUpperCase(l);
                break;
            case 1:
                tabText = this.stamp.getString(R.string.section_02).toUpperCase(l);
                break;
            case 2:
                tabText = this.stamp.getString(R.string.section_03).toUpperCase(l);
                break;
        }
        return tabText;
    }
}
