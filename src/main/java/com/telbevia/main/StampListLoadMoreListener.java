/*
 * On a footer tap, fetches page currentPage of path, appended as "&page=". Taps made while the
 * footer already shows the loading text start no second request.
 */
package com.telbevia.main;

import android.view.View;

class StampListLoadMoreListener implements View.OnClickListener {
	final StampList list;
	
	StampListLoadMoreListener(StampList list){
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
		if(!((String)this.list.footerText.getText()).equals(this.list.getString(R.string.loading))){
			this.list.footerText.setText(R.string.loading);
			this.list.dataLoader.fetch(this.list.getHostContext(), this.list.path + "&page=" + this.list.currentPage);
		}
	}

}
