/*
 * Each tap sets the footer to the loading text and fetches page currentPage of listPath. The page
 * is appended as "&page=", so listPath must already carry a query string.
 */
package com.telbevia.main;

import android.view.View;

class WikiListLoadMoreListener implements View.OnClickListener {
	final WikiList list;

	WikiListLoadMoreListener(WikiList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		this.list.loadMoreView.setText(R.string.loading);
		this.list.loader.fetch(this.list.currentContext(), this.list.listPath + "&page=" + this.list.currentPage);
	}

}
