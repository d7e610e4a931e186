/*
 * Shows the user's saved favorites as a paged list with a "load more" footer. onCreate adds the
 * footer, then has a FavoriteExecutor load page 1 on a cached thread pool and report through the
 * activity's handler. onPageLoaded turns each fetched batch into maps: page 1 builds the adapter
 * and listeners, and later pages append to it. The footer stays while currentPage is below
 * totalPages and is removed once they meet.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFavoriteActivity extends Activity {
	private ListView listView;
	private FavoriteAdapter favoriteAdapter;
	private View footerView;
	TextView footerText;
	FavoriteExecutor dataLoader;
	int totalPages = 1;
	/**
	 * Pages are numbered from 1, so page 1 is the first request and the case in onPageLoaded that
	 * builds the list.
	 */
	int currentPage = 1; // starts from 1 instead of 0
	int pageSize = 10;
	@SuppressLint("HandlerLeak")
	Handler handler = new FavoriteHandler(this);
	private ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Reads rows only when the fetch result holds exactly one element, a list of maps whose "data"
	 * value is a JSON string. Any other size gives an empty list. A JSONException ends the loop
	 * and keeps the rows already parsed: with three rows where the second is malformed, one entry
	 * is returned.
	 */
	private List parseFavorites(ArrayList fetchResult) {
		List entries = new ArrayList();
		// only 1 result
		try {
			if (fetchResult.size() == 1) {
				List<Map> rows = (List) fetchResult.get(0);
				int rowCount = rows.size();
				for (int i = 0; i < rowCount; i++) {
					JSONObject json = new JSONObject((String) rows.get(i).get("data"));
					HashMap<String, Object> entry = new HashMap<String, Object>();
					entry.put("title", json.get("title"));
					entry.put("time", json.get("time"));
					entry.put("id", json.get("id"));
					// "type" comes from the row map itself, not from the JSON in "data".
					entry.put("type", rows.get(i).get("type"));
					// "pic" is stored only when the key exists and is not JSON null, so adapter
					// code must allow for it being missing.
					if (!json.isNull("pic")) {
						entry.put("pic", json.get("pic"));
					}
					entries.add(entry);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entries;
	}

	final void onPageLoaded(int pageLoaded, ArrayList fetchResult) {
		List data = parseFavorites(fetchResult);
		if (data != null) {
			// The first page hides the placeholder, creates the adapter and wires the footer and
			// item clicks. Later pages reuse that adapter, so a later page reaching here first
			// would find favoriteAdapter still null.
			if (pageLoaded == 1) {
				TextView emptyMsg = (TextView) findViewById(R.id.results_placeholder_text);
				emptyMsg.setVisibility(View.GONE);
				favoriteAdapter = new FavoriteAdapter(this, this, data);
				listView.setAdapter(favoriteAdapter);
				footerText.setOnClickListener(new LoadMoreClickListener(this));

				listView.setOnItemClickListener(new FavoriteItemClickListener(
						this));
			} else {
				favoriteAdapter.addItems(data);
			}
			if (currentPage < totalPages) {
				footerText.setText(R.string.favorites_load_more);
			} else {
				listView.removeFooterView(footerView);
			}
		}
	}

	private boolean handleMenuItem(int itemId) {
		switch (itemId) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns false for every id, so onOptionsItemSelected still calls super even after
		// finish() for Home.
		return false;
	}

	final void showEmptyMessage() {
		TextView emptyMsg = (TextView) findViewById(R.id.results_placeholder_text);
		emptyMsg.setText(R.string.no_more_fav_notice);
	}

	protected Context getContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_myfavorite);

		footerView = getLayoutInflater().inflate(
				R.layout.load_more_listview_footer, null);
		footerText = (TextView) footerView
				.findViewById(R.id.listview_footer_text);
		listView = (ListView) findViewById(R.id.myfavorite_list);
		// The footer is added before any adapter is set, which older ListView versions require for
		// footers to appear.
		listView.addFooterView(footerView);

		dataLoader = new FavoriteExecutor(this, executor, handler);
		// Requests page 1 with pageSize (10) items; the result comes back asynchronously.
		dataLoader.loadFavoritesPage(1, pageSize);

		// configure the shared image loader
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCacheSize(52428800)
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initializes the ImageLoader singleton that the list rows share.
		ImageLoader.getInstance().init(config);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = handleMenuItem(item.getItemId());
		if (handled) {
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
