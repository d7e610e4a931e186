package com.telbevia.main;

import android.support.v4.view.cg;

class DetailTabListener extends cg {
    final StampDetail detail;
    DetailTabListener(StampDetail detail) {
        this.detail = detail;
    }

    @Override
    public void a(int position) {
        // Sets the action bar's selected navigation item to the same position.
        this.detail.actionBar.setSelectedNavigationItem(position);
    }

}
