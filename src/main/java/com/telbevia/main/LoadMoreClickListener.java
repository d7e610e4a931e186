/*
 * Footer click handler: it shows the loading text, moves the activity's current page forward by
 * one and asks the data loader for that page.
 */
package com.telbevia.main;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    LoadMoreClickListener(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View view) {
        activity.footerText.setText(R.string.loading_more);
        activity.currentPage += 1;
        activity.dataLoader.loadFavoritesPage(activity.currentPage, activity.pageSize);
    }
}
