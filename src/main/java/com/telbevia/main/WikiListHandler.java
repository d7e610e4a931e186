/*
 * Routes the wiki list's load result. A positive what passes the "data" string and the current
 * page to showList; zero or below shows loadFail.
 */
package com.telbevia.main;

import android.os.Handler;
import android.os.Message;

class WikiListHandler extends Handler {
	final WikiList list;
	
	WikiListHandler(WikiList list){
		this.list = list;
	}
	
	@Override
	public void handleMessage(Message msg){
		if(msg.what > 0){
			list.showList(list.currentPage, msg.getData().getString("data"));
		}else if(msg.what < 1){
			list.showError(R.string.loadFail);
		}
	}
}
