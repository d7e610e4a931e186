/*
 * When the pager settles on a new page, the action bar's selected navigation item is moved to the
 * same index, which keeps the tabs and the pages in step.
 */
package com.telbevia.main;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

class ActionBarTabListener extends ViewPager.SimpleOnPageChangeListener {
    final Stamp stamp;
    final ActionBar actionBar;
    ActionBarTabListener(Stamp stamp, ActionBar actionBar) {
        super();
        this.stamp = stamp;
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int position) {
        this.actionBar.setSelectedNavigationItem(position);
    }
}
