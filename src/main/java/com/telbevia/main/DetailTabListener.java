/*
 * Mirrors pager swipes onto the detail screen's action bar by selecting the navigation item whose
 * index matches the newly selected page.
 */
package com.telbevia.main;

import android.support.v4.view.ViewPager;

class DetailTabListener extends ViewPager.SimpleOnPageChangeListener {
    final StampDetail detail;
    DetailTabListener(StampDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onPageSelected(int position) {
        this.detail.actionBar.setSelectedNavigationItem(position);
    }

}
