/*
 * Shows a paged, two-column grid of stamps. onCreate builds a header holding the title, plus
 * today's MM-dd date for the history type, and a footer, then fetches path&page=1 through
 * ApiFetcher. handleResult parses each page. It creates the StampAdapter when resultType is 1 and
 * appends for any other value, then advances currentPage. The footer stays while currentPage is
 * within totalPages and is removed after the last page. A failure shows a retry button on the
 * first page, or only resets the footer text on later pages.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StampGrid extends Activity {
    ApiFetcher dataLoader;
    StampAdapter adapter;
    //底部加载更多
	TextView footerText;
	/**
	 * The query without its page part; onCreate and reload append &page=currentPage.
	 */
	String path;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new StampGridHandler(this);

    private ListView listView;
    private View footerView;
    private TextView emptyView;
    private ImageView retryView;

    private String title;
    /**
     * Set only for the history type, to today's date as MM-dd.
     */
    private String dateLabel;
    
    private ExecutorService executor = Executors.newCachedThreadPool();
    
	//当前页
	int currentPage = 1;
	//总页数
	private int totalPages = 0;

	//获取JSON数据
    private List parseItems(String jsonStr){
        // Returns null on any JSON error, which handleResult treats as a failed load; an empty
        // list means the page had no items.
        List items = new ArrayList();
        try {
        	JSONObject rawJson = new JSONObject(jsonStr);
			JSONArray jsonArray = rawJson.getJSONArray("list");
			// totalPages and currentPage are overwritten before the items are read, even if a
			// later item fails.
			totalPages = rawJson.getInt("pages");
			currentPage = rawJson.getInt("current");
			
			int count = jsonArray.length();
			
			for (int i = 0; i < count; i++) {
		        JSONObject jsonObj = (JSONObject)jsonArray.opt(i);
	            Map item = new HashMap();
	            item.put("title", jsonObj.get("title"));
	            
	            String pics = (String) jsonObj.get("pic");
	            if (pics != null) {
		            String[] picArr = pics.split(",");
	            	// Only the first of the comma-separated pictures is shown in the grid.
	            	item.put("pic", picArr[0]);
	            } else {
	            	item.put("pic", "http://telbevia.com/res/nopic.jpg");
	            }
	            
	            item.put("time", jsonObj.get("time"));
	            item.put("id", jsonObj.get("id"));
	            items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
        
        return items;
    }
    
    //处理返回数据
    final void handleResult(int resultType, String jsonStr) {
    	List items = parseItems(jsonStr);
    	
    	if (emptyView == null) {
    		emptyView = (TextView) findViewById(R.id.msg);
    	}
    	if (items!=null && items.size()>0) {
    		currentPage += 1;
    		// resultType 1 builds a new adapter; any other value appends to the existing one,
    		// which must already exist.
    		if (resultType == 1) {
    			emptyView.setVisibility(View.GONE);
    			adapter = new StampAdapter(this, items, 420);
    			adapter.setColumns(2);
    			listView.setAdapter(adapter);
    			
    			// Load more is wired only when more than one page exists, and the listener goes on
    			// the whole footer view.
    			if (totalPages > 1){
        			footerView.setOnClickListener(new StampGridLoadMoreListener(this));
    			}
    			
    			adapter.setOnItemClickCallback(new StampGridItemClickListener(this));
    			
    		} else {
    			adapter.addItems(items);
    		}
    		
    		// Example: pages=3 and current=1 give currentPage 2 after a load, so the
    		// footer stays. Once currentPage passes totalPages, the footer is removed.
    		if (currentPage <= totalPages) {
    			footerText.setText(R.string.reached_bottom);
    		} else {
    			//移除底部“加载更多”
    			listView.removeFooterView(footerView);
    		}
    	} else if (items == null) {
    		// A null result means a parse failure; an empty list falls to the empty message below.
    		showError(R.string.loadFail);
    	} else {
    		emptyView.setVisibility(View.VISIBLE);
    		emptyView.setText(R.string.empty_list);
    	}
	}
    
    //返回按钮
    private boolean handleNavigation(int menuId) {
        switch (menuId) {
        case android.R.id.home:
            finish();
            break;
        }
        // Every item counts as handled, so super.onOptionsItemSelected is never reached.
        return true;
    }
    
    //显示错误
    final void showError(int loadCode) {
    	Toast.makeText(getHostContext(), loadCode, Toast.LENGTH_SHORT).show();
    	
    	if (emptyView == null) {
	    	emptyView = (TextView) findViewById(R.id.msg);
    	}
		emptyView.setVisibility(View.GONE);
		
    	// currentPage is still 1 only if no page has loaded, so the retry button is shown; after
    	// that only the footer text is reset.
    	if (currentPage == 1) {
        	if (retryView == null) {
		    	retryView = (ImageView) findViewById(R.id.retry);
		    	retryView.setVisibility(View.VISIBLE);
		    	retryView.setOnClickListener(new StampGridReloadListener(this));
        	} else {
        		retryView.setVisibility(View.VISIBLE);
        	}
    	} else {
    		footerText.setText(R.string.reached_bottom);
    	}
    }
    
	protected Context getHostContext() {
		return this;
	}
    
    public void reload() {
    	// Needs showError to have set retryView; it requests currentPage again.
    	emptyView.setVisibility(View.VISIBLE);
    	retryView.setVisibility(View.GONE);
		dataLoader.fetch(this, path + "&page=" + currentPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getIntent().getExtras();
        ActionBar actionBar = getActionBar();
    	
    	title = arguments.getString("title");
    	String type = arguments.getString("type");
    	// For the history type, a path "X" becomes "X&date=MM-dd" for today, and the header reads
    	// "title MM-dd".
    	if (type.equals("history")) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            dateLabel = format.format(new java.sql.Date(System.currentTimeMillis()));
    	}
    	actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
        
		setContentView(R.layout.stamp_grid);
		listView = (ListView) findViewById(R.id.stamp_grid);
		LayoutInflater inflater = getLayoutInflater();
		View headerView = inflater.inflate(R.layout.grid_header, null);
		TextView titleView = (TextView) headerView.findViewById(R.id.grid_title);
		titleView.setText(title + (dateLabel!=null ? " " + dateLabel : ""));
		// The header goes in before any adapter is set on the list.
		listView.addHeaderView(headerView);
		
		footerView = getLayoutInflater().inflate(R.layout.grid_footer, null);
		// The footer's text view uses the grid_title id inside the grid_footer layout.
		footerText = (TextView) footerView.findViewById(R.id.grid_title);
		listView.addFooterView(footerView);
		
		path = arguments.getString("path");
		if (type.equals("history")) {
			path += "&date=" + dateLabel;
    	}

        dataLoader = new ApiFetcher(executor, handler);
        dataLoader.fetch(this, path + "&page=" + currentPage);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items; only the action bar's up button reaches onOptionsItemSelected.
        return true;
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
