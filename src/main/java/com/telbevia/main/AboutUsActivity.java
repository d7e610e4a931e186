/*
 * Builds the about list from two parallel string-array resources and hands row taps to
 * AboutUsItemClickListener. The up arrow in the action bar closes the screen.
 */
package com.telbevia.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * About screen: one row per entry of about_titles, each carrying the matching about_ids entry as
 * its "id".
 */
public class AboutUsActivity extends Activity {

	protected Context getContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_about);

		String[] titles = getResources().getStringArray(R.array.about_titles);
		String[] ids = getResources().getStringArray(R.array.about_ids);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// The loop runs over titles only, so ids needs at least as many entries as titles. A
		// shorter ids array throws ArrayIndexOutOfBoundsException, and extra ids are ignored.
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("title", titles[i]);
			row.put("id", ids[i]);
			rows.add(row);
		}

		ListView listView = (ListView) findViewById(R.id.about_list);
		// Only "title" is bound to a view. "id" stays in each row map for the click listener to
		// read.
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.listview_item,
				new String[]{"title"}, new int[]{R.id.stamp_title}));
		listView.setOnItemClickListener(new AboutUsItemClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is the up arrow enabled in onCreate. Returning true marks the item as handled, so
		// the superclass never sees it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.b.a.g.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.b.a.g.b(this);
	}
}
