/*
 * Main screen: action-bar tabs kept in step with a ViewPager of sections, plus a list of "soon"
 * stamps shown under a header. onCreate sets up the pager and tabs, then asks an ApiFetcher for
 * "table=soon" on a cached thread pool with results delivered through the handler. showSoonStamps
 * parses that JSON into title/id/time/pic maps. It builds the list adapter the first time and only
 * swaps the items on later calls. The menu opens favorites, settings and the about screen by item
 * order.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.telbevia.main.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stamp extends android.support.v4.app.FragmentActivity implements ActionBar.TabListener {
	@SuppressLint("HandlerLeak")
	Handler handler = new StampHandler(this);
	SectionPagerAdapter pagerAdapter;
	ViewPager viewPager;
	private ExecutorService executor = Executors.newCachedThreadPool();
	SearchView searchView;
	SearchView.OnQueryTextListener queryListener = new SearchQueryListener(
			this);
	/**
	 * Stays null until the first showSoonStamps call, and that null marks the list as not yet set
	 * up.
	 */
	StampAdapter soonAdapter;

	/**
	 * The first call hides the placeholder, adds the header and sets a two-column adapter. Later
	 * calls only replace the adapter's items, so the header is added once.
	 */
	final void showSoonStamps(String content) {
		List soonStamps = parseSoonStamps(content);
		if (soonStamps != null) {
			if (soonAdapter != null) {
				soonAdapter.setItems(soonStamps);
			} else {
				TextView emptyMsg = (TextView) findViewById(R.id.results_placeholder_text);
				emptyMsg.setVisibility(View.GONE);
				// create header.
				ListView listView = (ListView) findViewById(R.id.search_results);
				// create soonAdapter
				soonAdapter = new StampAdapter((Activity) getContext(),
						soonStamps, 420);
				View header = getLayoutInflater().inflate(
						R.layout.activity_main_gridview_header_view, null);
				TextView headerText = (TextView) header.findViewById(R.id.text);
				headerText.setText(R.string.search_tab_label);
				listView.addHeaderView(header);
				soonAdapter.setColumns(2);
				listView.setAdapter(soonAdapter);
				soonAdapter
						.setOnItemClickCallback(new DetailOpenListener(this));
			}
		}
	}

	/**
	 * Expects an object with a "list" array. A JSONException, such as a missing "pic" key, ends
	 * parsing and returns the items collected so far.
	 */
	private List parseSoonStamps(String content) {
		JSONArray jArray;
		List itemList = new ArrayList();
		try {
			JSONObject json = new JSONObject(content);
			jArray = json.getJSONArray("list");
			int jsize = jArray.length();
			for (int i = 0; i < jsize; i++) {
				JSONObject entry = (JSONObject) jArray.opt(i);
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("title", entry.get("title"));
				item.put("id", entry.get("id"));
				item.put("time", entry.get("time"));
				String imgPath = (String) entry.get("pic");
				// items without any pictures are skipped.
				if (imgPath != null && !imgPath.equals("")) {
					// Only the first comma-separated path is kept: "a.jpg,b.jpg" becomes "a.jpg".
					item.put("pic", imgPath.split(",")[0]);
					itemList.add(item);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemList;
	}

	final Context getContext() {
		return this;
	}

	public void clearOldDatabases() {
		String cleared = PreferenceStore.getString(this, "db", "cleared");
		// Runs the deletion only while the stored flag is the empty string. Writing "true"
		// afterwards makes later calls skip it, even when a delete failed.
		if (cleared.equals("")) {
			try {
				deleteDatabase("remote.db");
				deleteDatabase("horse.db");
				deleteDatabase("snail.db");
			} catch (Exception e) {
				// failures are ignored
			}
			PreferenceStore.putString(this, "db", "cleared", "true");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// setup actionbar for tabs
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Tabs follow the pager through ActionBarTabListener, and the pager follows the tabs
		// through onTabSelected, so each side updates the other.
		pagerAdapter = new SectionPagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ActionBarTabListener(this,
				actionBar));

		// Keeps up to three pages on each side of the current one alive instead of recreating
		// their fragments.
		viewPager.setOffscreenPageLimit(3);
		// Adds one tab per adapter page, in page order, so a tab's position equals its page index.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(pagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}

		ApiFetcher fetcher = new ApiFetcher(executor, handler);
		// request the "soon" table
		fetcher.fetch(this, "table=soon");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main_actions, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) searchItem.getActionView();
		searchView.setOnQueryTextListener(queryListener);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// Uses each item's order, not its id: 3 opens favorites, 4 settings and 5 about. Changing
		// the order in the menu resource changes which screen opens.
		switch (item.getOrder()) {
		case 3:
			intent = new Intent(getContext().getApplicationContext(),
					MyFavoriteActivity.class);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(getContext().getApplicationContext(),
					SettingsActivity.class);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(getContext().getApplicationContext(),
					AboutUsActivity.class);
			startActivity(intent);
			break;
		}
		// Returns false even when an item was handled.
		return false;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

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
