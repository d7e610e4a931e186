/*
 * Shows one wiki entry fetched by the "id" extra. onCreate asks ApiFetcher for wiki_detail,
 * replies come back through WikiDetailHandler, and showItem or showError then updates the screen.
 * reload repeats the same fetch. A FavoriteExecutor uses the same thread pool and handler: it
 * checks favorite state when the menu is built and adds or removes this entry from menu actions.
 * Sharing, copying and opening in a browser all use a detail link built from the id.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WikiDetail extends android.support.v4.app.FragmentActivity {

	private Bundle extras;
	String itemId;

	/**
	 * Set in onCreateOptionsMenu and null until then.
	 */
	Menu menu;

	/**
	 * One cached pool serves the detail fetch and the favorite operations.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	private FavoriteExecutor favorites;
	/**
	 * Static, so the last parsed entry is shared by every WikiDetail instance.
	 */
	private static HashMap item;
	private ImageView retryView;
	private TextView loadingView;

	/**
	 * Home finishes the activity. The method returns false either way, so onOptionsItemSelected
	 * continues to its order switch.
	 */
	private boolean handleHomeItem(int menuId) {
		switch (menuId) {
		case android.R.id.home:
			finish();
			return false;
		}
		return false;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new WikiDetailHandler(this);

	private ApiFetcher loader;

	/**
	 * Hides the loading text and shows the retry image; its click listener is attached only the
	 * first time the image is looked up.
	 */
	void showError(int stringResourceId) {
		Toast.makeText(currentContext(), stringResourceId, Toast.LENGTH_SHORT).show();
		if (loadingView == null) {
			loadingView = (TextView) findViewById(R.id.loading_message);
		}
		loadingView.setVisibility(View.GONE);

		if (retryView == null) {
			retryView = (ImageView) findViewById(R.id.loading_retry);
			retryView.setVisibility(View.VISIBLE);
			retryView.setOnClickListener(new WikiDetailRefreshListener(this));
		} else {
			retryView.setVisibility(View.VISIBLE);
		}
	}

	void showItem(final String itemJson) {
		// A reply that is not JSON, or that has no "item" object, becomes the load-failure error.
		item = parseItem(itemJson);
		if (item == null) {
			showError(R.string.loadFail);
			return;
		}
		TextView titleView = (TextView) findViewById(R.id.wiki_title);
		TextView summaryView = (TextView) findViewById(R.id.wiki_summary);
		TextView contentView = (TextView) findViewById(R.id.wiki_content);
		TextView sourceView = (TextView) findViewById(R.id.wiki_source);

		titleView.setText((String) item.get("title"));
		summaryView.setText((String) item.get("summary"));
		contentView.setText((String) item.get("content"));
		sourceView.setText((String) item.get("source"));

		if (loadingView == null) {
			loadingView = (TextView) findViewById(R.id.loading_message);
		}
		loadingView.setVisibility(View.GONE);

		ScrollView content = (ScrollView) findViewById(R.id.wiki_content_section);
		content.setVisibility(View.VISIBLE);
	}

	/**
	 * Flattens the "item" object into string values, so numbers and nested objects become their
	 * toString form. On a JSON error it returns null.
	 */
	private HashMap parseItem(String jsonStr) {
		HashMap item = new HashMap();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			obj = obj.getJSONObject("item");
			@SuppressWarnings("unchecked")
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next().toString();
				String val = obj.get(key).toString();
				item.put(key, val);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return item;
	}

	protected Context currentContext() {
		return this;
	}

	/**
	 * Expects showError to have run first, since showError is what looks up retryView.
	 */
	public void reload() {
		loadingView.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
		loader.fetch(this, "table=wiki_detail&id=" + itemId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		extras = getIntent().getExtras();

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(extras.getString("title"));
		actionBar.setDisplayHomeAsUpEnabled(true);

		this.setContentView(R.layout.wiki_detail);

		itemId = extras.getString("id");

		loader = new ApiFetcher(executor, handler);
		// For example, id 7 requests table=wiki_detail&id=7.
		loader.fetch(this, "table=wiki_detail&id=" + itemId);

		favorites = new FavoriteExecutor(this, executor, handler);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// Each time the menu is built, it asks whether this entry is a favorite.
		favorites.queryFavorites(itemId, "wiki");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (handleHomeItem(item.getItemId())) {
			return true;
		}

		String detailLink = "http://catalog.example/wiki-detail-" + itemId + ".html";
		int order = item.getOrder();
		// Items are told apart by menu order: 1 adds a favorite, 2 removes it, 3 shares, 4 copies
		// the link and 5 opens it in another app.
		switch (order) {
		case 1:
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String time = format.format(new Date());
			// The record is JSON with the title escaped by JSONObject.quote and the id inserted
			// unquoted, so the id must be numeric; id 7 titled Ab gives
			// {"id":7,"title":"Ab","time":"<today as yyyy-MM-dd>"}.
			favorites.addFavorite(itemId, "wiki", "{\"id\":" + itemId + ",\"title\":" + JSONObject.quote(extras.getString("title")) + ",\"time\":\""+time+"\"}");

			Toast.makeText(this, R.string.favorite_on, Toast.LENGTH_LONG).show();
			break;
		case 2:
			favorites.removeFavorite(itemId, "wiki");
			Toast.makeText(this, R.string.favorite_off, Toast.LENGTH_LONG).show();
			break;
		case 3:
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, extras.getString("title") + ": " + detailLink);
			share.setType("text/plain");
			startActivity(Intent.createChooser(share, getResources().getText(R.string.menu_share_item)));
			break;
		case 4:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(detailLink);
			Toast.makeText(this, R.string.link_copied, Toast.LENGTH_LONG).show();
			break;
		case 5:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(detailLink));
			startActivity(intent);
			break;
		}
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
