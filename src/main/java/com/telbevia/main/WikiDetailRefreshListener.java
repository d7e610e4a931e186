/*
 * Tapping the bound view asks the wiki detail screen to reload its content.
 */
package com.telbevia.main;

import android.view.View;

class WikiDetailRefreshListener implements View.OnClickListener {
	final WikiDetail detail;
	
	WikiDetailRefreshListener(WikiDetail detail){
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		this.detail.reload();
	}
}
