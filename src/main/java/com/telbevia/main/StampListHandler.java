/*
 * Routes the list's load result. A positive what passes the "data" string and the current page to
 * the list; zero or below shows loadFail.
 */
package com.telbevia.main;

import android.os.Handler;
import android.os.Message;

class StampListHandler extends Handler{
	final StampList list;

	StampListHandler(StampList list){
		this.list = list;
	}
	
	@Override
	public void handleMessage(Message msg){
		if(msg.what > 0){
			list.handleResult(list.currentPage, msg.getData().getString("data"));
		}else if(msg.what < 1){
			list.showError(R.string.loadFail);
		}
	}
}
