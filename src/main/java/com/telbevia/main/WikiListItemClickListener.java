/*
 * Opens WikiDetail for a tapped row, passing its "title" and "id". The item is read through
 * ListView.getItemAtPosition, so positions count header views the same way the click does. The
 * item must be a HashMap of strings.
 */
package com.telbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class WikiListItemClickListener implements AdapterView.OnItemClickListener {
	final WikiList list;

	WikiListItemClickListener(WikiList list) {
		this.list = list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView lv = (ListView)parent;
		HashMap<String, String> hm = (HashMap<String, String>)lv.getItemAtPosition(position);
		Intent intent = new Intent(list.currentContext().getApplicationContext(),WikiDetail.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", hm.get("title"));
		bundle.putString("id", hm.get("id"));
		intent.putExtras(bundle);
		list.startActivity(intent);
	}

}
