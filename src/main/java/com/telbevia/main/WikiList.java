/*
 * Lists wiki titles page by page. onCreate fetches the first page for the "path" extra through
 * ApiFetcher, replies arrive through WikiListHandler, and showList or showError update the list
 * and its load-more footer. The currentPage and totalPages values from each reply decide whether
 * the footer stays. Picking a menu category resets paging and fetches that category's list.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WikiList extends Activity {
	private Bundle extras;
	private TextView emptyView;
	private ImageView retryView;
	TextView loadMoreView;
	private View footerView;
	private View headerView;
	private ListView listView;
	/**
	 * Menu order of the selected category; 0, its starting value, stands for the list from the
	 * "path" extra.
	 */
	private int currentCategory;

	String listPath;

	private ExecutorService executor = Executors.newCachedThreadPool();
	ApiFetcher loader;
	private WikiListAdapter adapter;

	private int totalPages = 0;
	/**
	 * Overwritten by each reply's "current" value and then moved one past it by showList, so it
	 * names the next page to request.
	 */
	int currentPage = 1;

	@SuppressLint("HandlerLeak")
	Handler handler = new WikiListHandler(this);

	/**
	 * Keeps only the title and id of each row. On a JSON error it returns the rows read so far,
	 * possibly none, and never returns null.
	 */
	private List parseList(String jsonStr) {
		List listData = new ArrayList();
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray array = json.getJSONArray("list");
			totalPages = json.getInt("pages");
			currentPage = json.getInt("current");
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject row = (JSONObject) array.opt(i);
				HashMap map = new HashMap();
				map.put("title", row.get("title"));
				map.put("id", row.get("id"));
				listData.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listData;
	}

	/**
	 * A page of 1 builds a new adapter. Any other value appends to the existing adapter, which
	 * must already exist.
	 */
	final void showList(int page, String listJson) {
		List listData = parseList(listJson);
		if (emptyView == null) {
			emptyView = (TextView) findViewById(R.id.loading_message);
		}
		if (listData != null && listData.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			// A reply with current 2 of 3 pages makes this 3, which is still within totalPages, so
			// the footer stays; after page 3 it becomes 4 and the footer is removed.
			currentPage++;
			if (page == 1) {
				emptyView.setVisibility(View.GONE);
				// A category's last page removed the footer; the next category's list gets it back.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				adapter = new WikiListAdapter(this, this, listData);
				listView.setAdapter(adapter);

				loadMoreView.setOnClickListener(new WikiListLoadMoreListener(this));
				listView.setOnItemClickListener(new WikiListItemClickListener(this));

			} else {
				adapter.addItems(listData);
			}

			if (currentPage <= totalPages) {
				loadMoreView.setText(R.string.load_more_footer);
			} else {
				listView.removeFooterView(footerView);
			}
			if (this.headerView != null) {
				listView.removeHeaderView(headerView);
				headerView = null;
			}

		} else {
			// An empty or unreadable reply shows the no-items text and leaves any existing adapter
			// as it is.
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.wiki_no_items);
		}
	}

	private boolean handleHomeItem(int menuId) {
		switch (menuId) {
		case android.R.id.home:
			finish();
			return false;
		}
		return false;
	}

	/**
	 * On the first page the retry image replaces the loading text; on later pages only the
	 * load-more label comes back, so the user can tap again.
	 */
	final void showError(int stringResourceId) {
		Toast.makeText(currentContext(), stringResourceId, Toast.LENGTH_SHORT).show();
		if (this.emptyView == null) {
			this.emptyView = (TextView) findViewById(R.id.loading_message);
		}
		this.emptyView.setVisibility(View.GONE);
		if (currentPage == 1) {
			if (this.retryView == null) {
				this.retryView = (ImageView) findViewById(R.id.loading_retry);
				this.retryView.setVisibility(View.VISIBLE);
				this.retryView.setOnClickListener(new WikiListReloadListener(this));
			} else {
				this.retryView.setVisibility(View.VISIBLE);
			}
		} else {
			loadMoreView.setText(R.string.load_more_footer);
		}
	}

	protected Context currentContext() {
		return this;
	}

	/**
	 * Needs the retry image to have been found, which showError does on the first page.
	 */
	public void reload() {
		emptyView.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
		loader.fetch(this, listPath + "&page=" + currentPage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(extras.getString("title"));
		actionBar.setDisplayHomeAsUpEnabled(true);

		this.setContentView(R.layout.wiki_list);

		LayoutInflater inflater = getLayoutInflater();
		footerView = inflater.inflate(R.layout.load_more, null);
		loadMoreView = (TextView) footerView.findViewById(R.id.load_more);

		listView = (ListView) findViewById(R.id.wiki_list);
		listView.addFooterView(footerView);
		emptyView = (TextView) findViewById(R.id.loading_message);

		// For example, a path of "a=b" becomes "a=b&page=1".
		listPath = extras.getString("path") + "&page=" + currentPage;

		loader = new ApiFetcher(executor, handler);
		loader.fetch(this, listPath);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wiki_list_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (handleHomeItem(item.getItemId())) {
			return true;
		}
		// The item order is the category number, and order 0 goes back to the extra's path.
		int category = item.getOrder();
		if (category == currentCategory) {
			return false; // prevents re-load current category
		}
		// The list stays hidden behind the loading text until showList shows the new category.
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		currentCategory = category;
		currentPage = 1;
		if (category != 0) {
			// Category lists carry no page parameter; category 3 fetches
			// table=wiki_list&category=3.
			listPath = "table=wiki_list&category=" + category;
		} else {
			listPath = extras.getString("path") + "&page=" + currentPage;
		}
		loader.fetch(currentContext(), listPath);
		return false;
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
