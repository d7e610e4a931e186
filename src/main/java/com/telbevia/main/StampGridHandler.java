/*
 * Routes the grid's load result. A positive what passes the "data" string and the current page to
 * the grid; zero or below shows loadFail.
 */
package com.telbevia.main;

import android.os.Handler;
import android.os.Message;

class StampGridHandler extends Handler{
	final StampGrid grid;
	
	StampGridHandler(StampGrid grid){
		this.grid = grid;
	}
	
	@Override
	public void handleMessage(Message msg){
		if(msg.what > 0){
			grid.handleResult(grid.currentPage, msg.getData().getString("data"));
		}else if(msg.what < 1){
			grid.showError(R.string.loadFail);
		}
	}
}
