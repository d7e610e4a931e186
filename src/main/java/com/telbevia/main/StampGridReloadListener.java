/*
 * Tapping the bound view asks the grid to reload its data.
 */
package com.telbevia.main;

import android.view.View;

class StampGridReloadListener implements View.OnClickListener {
	final StampGrid grid;
	
	StampGridReloadListener(StampGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View v) {
		grid.reload();
	}
}
