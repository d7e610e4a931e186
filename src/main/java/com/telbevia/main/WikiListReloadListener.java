/*
 * Tapping the bound view asks the wiki list to reload its data.
 */
package com.telbevia.main;

import android.view.View;

class WikiListReloadListener implements View.OnClickListener {
	final WikiList list;

	WikiListReloadListener(WikiList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		this.list.reload();
	}
}
