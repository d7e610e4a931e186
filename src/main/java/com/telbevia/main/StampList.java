/*
 * Shows a paged list of stamps fetched as path&page=N through ApiFetcher. parseItems reads each
 * page and handleResult shows it in a StampListAdapter, appending later pages, while a footer
 * offers more. currentPage follows the response's current field and is advanced after each load;
 * the footer is removed once currentPage passes totalPages. onCreate also configures the
 * process-wide Universal Image Loader. The options menu, absent for the search type, opens
 * CategoryList for the current type.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StampList extends Activity {
	
    @SuppressLint("HandlerLeak")
	Handler handler = new StampListHandler(this);
	
	ApiFetcher dataLoader;
	private ExecutorService executor = Executors.newCachedThreadPool();
	private Bundle arguments;

    private StampListAdapter adapter;
	private ListView listView;
    private TextView emptyView;
    private ImageView retryView;
    
    String path;
	private String title;
	
    //底部加载更多
	TextView footerText;
	private View footerView;
	/**
	 * After each successful load this holds the next page to request; it is 1 only before the
	 * first page loads.
	 */
	int currentPage = 1;
	private int totalPages = 0;
	
    //返回按钮
    private boolean handleNavigation(int menuId) {
        switch (menuId) {
        case android.R.id.home:
        	finish();
        	break;
        }
        // Returns false even for home, so the switch on item order still runs.
        return false;
    }
	
    //显示错误信息
    final void showError(int loadCode) {
    	Toast.makeText(getHostContext(), loadCode, Toast.LENGTH_SHORT).show();
    	
    	if (emptyView == null) {
    		emptyView = (TextView)findViewById(R.id.msg);
    	}
		emptyView.setVisibility(View.GONE);
    	// With no page loaded, the retry button is shown; otherwise only the footer text is reset.
    	if (currentPage == 1) {
    		if (retryView == null) {
		    	retryView = (ImageView)findViewById(R.id.retry);
		    	retryView.setVisibility(View.VISIBLE);
		    	retryView.setOnClickListener(new StampListReloadListener(this));
        	} else {
        		retryView.setVisibility(View.VISIBLE);
        	}
    	} else {
    		footerText.setText(R.string.reached_bottom);
    	}
    }

	//解析JSON数据
    private List parseItems(String jsonStr) {
        // Returns null on a JSON error; pic is stored as the raw value, without splitting.
        List items = new ArrayList();
        try {
        	JSONObject rawJson = new JSONObject(jsonStr);
			JSONArray jsonArray = rawJson.getJSONArray("list");
			totalPages = rawJson.getInt("pages");
			// Both counters come from the response before the items are read.
			this.currentPage = rawJson.getInt("current");
			
			int count = jsonArray.length();
			
			for (int i = 0; i < count; i++) {
		        JSONObject jsonObj = (JSONObject)jsonArray.opt(i);
	            Map item = new HashMap();
	            item.put("title", jsonObj.get("title"));
	            item.put("time", jsonObj.get("time"));
	            item.put("id", jsonObj.get("id"));
	            item.put("pic", jsonObj.get("pic"));
	            items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
        return items;
    }
    
    //显示列表
	final void handleResult(int resultType, String jsonStr) {
		List items = parseItems(jsonStr);
		if (emptyView == null) {
			emptyView = (TextView)findViewById(R.id.msg);
		}
    	if (items!=null && items.size()>0) {
    		currentPage += 1;
    		// The first load attaches the item click listener and the load-more listener, the
    		// latter on the footer text rather than the footer view.
    		if (resultType == 1) {
    			emptyView.setVisibility(View.GONE);
    			adapter = new StampListAdapter(this, this, items);
    			listView.setAdapter(adapter);
    			footerText.setOnClickListener(new StampListLoadMoreListener(this));
    			listView.setOnItemClickListener(new StampListItemClickListener(this));
    		} else {
    			adapter.addItems(items);
    		}
    		
    		// For example, with pages=2 a load of page 1 leaves currentPage 2 and the footer
    		// stays; page 2 makes it 3 and the footer is removed.
    		if (currentPage <= totalPages) {
    			footerText.setText(R.string.reached_bottom);
    		} else {
    			listView.removeFooterView(footerView);
    		}
    	} else if (items == null) {
    		showError(R.string.loadFail);
    	} else {
    		emptyView.setVisibility(View.VISIBLE);
    		emptyView.setText(R.string.empty_list);
    	}
    }
	
	protected Context getHostContext() {
		return this;
	}
    
    public void reload() {
    	// Needs showError to have set emptyView and retryView.
    	emptyView.setVisibility(View.VISIBLE);
    	retryView.setVisibility(View.GONE);
		dataLoader.fetch(this, path + "&page=" + currentPage);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must hold title, path and type; type is read again when the menu is built and
		// when an item is chosen.
		arguments = getIntent().getExtras();
		title = arguments.getString("title");
		
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.stamp_list);
		
		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		footerText = (TextView)footerView.findViewById(R.id.list_item_footer);
		listView = (ListView)findViewById(R.id.stamp_list);
		// The footer goes in before any adapter is set on the list.
		listView.addFooterView(footerView);
		
		path = arguments.getString("path");
		dataLoader = new ApiFetcher(executor, handler);
		dataLoader.fetch(this, path + "&page=" + currentPage);
		
        // Universal Image Loader settings: thread priority 3, one cached size per image in memory,
        // disk cache files named by MD5, a 52428800-byte (50 MiB) disk cache, newest tasks first
        // (LIFO), and debug logs.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this)
    			.threadPriority(3)
    			.denyCacheImageMultipleSizesInMemory()
    			.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
    			.diskCacheSize(52428800)
    			.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
    			.writeDebugLogs()
    			.build();
		// init runs on the library's singleton, so these settings serve every screen that uses
		// ImageLoader.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String type = arguments.getString("type");
		// Search results get no menu.
		if (!type.equals("search")) {
			getMenuInflater().inflate(R.menu.stamp_list, menu);
		}
		return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (handleNavigation(item.getItemId())) {
            return true;
        } else {
            // Only order 1 is handled; it opens CategoryList on the stamp_category table filtered
            // by this type.
            switch (item.getOrder()) {
            case 1:
            	Bundle bundle;
            	Intent intent = new Intent(getHostContext().getApplicationContext(), CategoryList.class);
            	bundle = new Bundle();
            	String type = arguments.getString("type");
        		bundle.putString("type", type);
        		bundle.putString("title", getString(R.string.more_cats));
        		bundle.putString("path", "table=stamp_category&area="+type);
        		// The parent path drops everything from "&type" on, so "table=stamp&type=2"
        		// becomes "table=stamp". parentTitle keeps the text before " - ", so "Birds -
        		// Asia" becomes "Birds".
        		bundle.putString("parentPath", path.split("&type")[0]);
        		bundle.putString("parentTitle", title.split(" - ")[0]);
        		intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            return false;
        }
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
