package com.telbevia.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category tabs for the "path" extra. Each group of the response's "list" becomes one tab, whose
 * rows are the group's "items" ("name:id" or a bare name).
 */
public class CategoryList extends Activity {

	@SuppressLint("HandlerLeak")
	Handler handler = new CategoryHandler(this);

	Bundle arguments;
	private ApiFetcher dataLoader;
	private ExecutorService executor = Executors.newCachedThreadPool();

	private TabHost tabHost;
	private TextView emptyView;
	private ImageView retryView;
	private String path;

	//返回按钮
	private boolean handleNavigation(int menuId) {
		switch (menuId) {
		case android.R.id.home:
			finish();
			break;
		}
		return false;
	}

	//解析JSON数据
	final void parseItems(String jsonStr) {
		try {
			JSONArray groups = new JSONObject(jsonStr).getJSONArray("list");
			// A refreshed copy of a cached answer arrives as a second result, so the tabs are rebuilt.
			tabHost.clearAllTabs();
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				String groupTitle = group.getString("title");
				tabHost.addTab(tabHost.newTabSpec(groupTitle).setIndicator(groupTitle)
						.setContent(new CategoryTabFactory(this, group.getJSONArray("items"))));
			}
			emptyView.setVisibility(View.GONE);
			tabHost.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
			showError(R.string.loadFail);
		}
	}

	//显示错误信息
	final void showError(int loadCode) {
		Toast.makeText(getHostContext(), loadCode, Toast.LENGTH_SHORT).show();
		emptyView.setVisibility(View.GONE);
		if (retryView == null) {
			retryView = (ImageView) findViewById(R.id.retry);
			retryView.setOnClickListener(new CategoryReloadListener(this));
		}
		retryView.setVisibility(View.VISIBLE);
	}

	protected Context getHostContext() {
		return this;
	}

	public void reload() {
		emptyView.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
		dataLoader.fetch(this, path);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects extras "type", "title" and "path"; StampList's menu also passes "parentPath" and
		// "parentTitle", which the rows use to build the narrowed list.
		arguments = getIntent().getExtras();

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(arguments.getString("title"));
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.category_list);

		emptyView = (TextView) findViewById(R.id.msg);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		path = arguments.getString("path");
		dataLoader = new ApiFetcher(executor, handler);
		dataLoader.fetch(this, path);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (handleNavigation(item.getItemId())) {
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
