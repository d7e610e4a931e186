/*
 * Opens StampDetail for a tapped grid cell. It passes the "id" and "title" of the adapter's item
 * at that position. Both values are cast to String, so an item holding another type there throws
 * ClassCastException.
 */
package com.telbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

class StampGridItemClickListener implements OnItemClickCallback{
	final StampGrid grid;
	
	StampGridItemClickListener(StampGrid grid){
		this.grid = grid;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(View parent, int position, long id) {
		Map<String, Object> hm = (Map<String, Object>)grid.adapter.getItems().get(position);
		Intent intent = new Intent(grid.getHostContext().getApplicationContext(),StampDetail.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", (String)hm.get("id"));
		bundle.putString("title", (String)hm.get("title"));
		intent.putExtras(bundle);
		grid.startActivity(intent);
	}

}
