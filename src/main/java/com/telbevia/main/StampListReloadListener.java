/*
 * Tapping the bound view asks the stamp list to reload its data.
 */
package com.telbevia.main;

import android.view.View;

class StampListReloadListener implements View.OnClickListener {
	final StampList list;
	
	StampListReloadListener(StampList list){
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.reload();
	}
}
