/*
 * On a footer tap, requests page currentPage by appending "&page=" to path, so path must already
 * hold a query string. No second request starts while the footer shows the loading text.
 */
package com.telbevia.main;

import android.view.View;

class StampGridLoadMoreListener implements View.OnClickListener {
	final StampGrid grid;
	
	StampGridLoadMoreListener(StampGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View v) {
		if(!((String)grid.footerText.getText()).equals(grid.getString(R.string.loading))){
			grid.footerText.setText(R.string.loading);
			grid.dataLoader.fetch(grid.getHostContext(), grid.path + "&page=" + grid.currentPage);
		}
	}
	
}
