/*
 * Opens StampDetail for a tapped row, passing its "title" and "id". The item is read through
 * ListView.getItemAtPosition, so the position counts any header views the same way the click does.
 * The item must be a HashMap of strings.
 */
package com.telbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class StampListItemClickListener implements AdapterView.OnItemClickListener {
	final StampList list;

	StampListItemClickListener(StampList list){
		this.list = list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView lv = (ListView)parent;
		HashMap<String, String> hm = (HashMap<String, String>)lv.getItemAtPosition(position);
		Intent intent = new Intent(list.getHostContext().getApplicationContext(), StampDetail.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", hm.get("title"));
		bundle.putString("id", hm.get("id"));
		intent.putExtras(bundle);
		list.startActivity(intent);
	}
}
