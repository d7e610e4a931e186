/*
 * Handles wiki detail messages. A what of 1 shows the item from the "data" string, and 0 or below
 * shows loadFail. Any other positive value is ignored.
 */
package com.telbevia.main;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class WikiDetailHandler extends Handler {
	final WikiDetail detail;
	
	WikiDetailHandler(WikiDetail detail){
		this.detail = detail;
	}
	
	@Override
	public void handleMessage(Message message){
		if(message.what == 1){
			this.detail.showItem(message.getData().getString("data"));
		}else if(message.what == 2){
			// A what of 2 chooses the menu resource: wiki_detail_fm when the "data" string list
			// has entries, wiki_detail when the list is null or empty. detail.menu must already be
			// set.
			ArrayList<String> items = message.getData().getStringArrayList("data");
			if(items != null && items.size() > 0){
				this.detail.getMenuInflater().inflate(R.menu.wiki_detail_fm, this.detail.menu);
			}else{
				this.detail.getMenuInflater().inflate(R.menu.wiki_detail, this.detail.menu);
			}
		}else if (message.what < 1){
			this.detail.showError(R.string.loadFail);
		}
	}
}
