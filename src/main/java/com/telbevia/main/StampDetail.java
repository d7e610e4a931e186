/*
 * Shows one stamp's details. onCreate requests the stamp_detail record for the id in the intent
 * extras through ApiFetcher and gives it this activity's handler. setupPager turns the response
 * JSON into seven grouped lists, kept in the static detailGroups, and adds one action-bar tab per
 * pager page. Picture names from the response wait in the static pictures array until the picture
 * tab is selected, which fills the picture grid and clears the array. The options menu adds or
 * removes the stamp as a favourite through FavoriteExecutor, shares or copies its page link, or
 * opens that link.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StampDetail extends FragmentActivity implements TabListener {
	
    /**
     * The same handler is given to both ApiFetcher and FavoriteExecutor in onCreate.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new DetailHandler(this);
	
	private ApiFetcher dataLoader;
    private TextView messageView;
    private ImageView retryView;
	
	/**
	 * One cached pool per activity, shared by the detail fetch and the favourite helper.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	private FavoriteExecutor favoriteHelper;
	private Bundle arguments;

	private String title;
	/**
	 * Set only when the title passed in was the "..." placeholder and has been replaced from the
	 * response; up navigation then also starts Stamp.
	 */
	private Boolean titleLoaded = false;
    /**
     * Values under these keys are parsed as nested JSON objects and split into labelled rows;
     * skippedKeys are dropped before any other check.
     */
    private List propertyGroupKeys = Arrays.asList("worker", "m", "sheet", "booklet");
    private List skippedKeys = Arrays.asList("tag", "rarity", "type", "category", "id");
    
    Menu optionsMenu;
	String stampId;
	DetailPagerAdapter pagerAdapter;
	/**
	 * Static, so the groups parsed for the latest stamp replace those of any other StampDetail
	 * instance.
	 */
	static List detailGroups;
	ActionBar actionBar;
	ViewPager viewPager;
	/**
	 * Static; parseItem fills it from the comma-separated "pic" value, and onTabSelected consumes
	 * it and sets it back to null.
	 */
	private static String[] pictures;
	
    //返回按钮
    private boolean handleNavigation(int menuId) {
        // Returns false even after handling home, so onOptionsItemSelected always goes on to its
        // switch on item order.
        switch (menuId) {
        case android.R.id.home:
        	// When the title came from the response, Stamp is started before this activity
        	// finishes.
        	if (titleLoaded) {
        		startActivity(new Intent(getHostContext().getApplicationContext(), Stamp.class));
        	}
        	finish();
        	break;
        }
        return false;
    }
	
    //显示错误
    final void showError(int loadCode) {
    	// loadCode is a string resource id, shown as a short toast.
    	Toast.makeText(getHostContext(), loadCode, Toast.LENGTH_SHORT).show();
    	
    	if (messageView == null) {
    		messageView = (TextView)findViewById(R.id.msg);
    	}
    	// The loading message is hidden so that only the retry button shows.
    	messageView.setVisibility(View.GONE);
		// The click listener is attached only on the first lookup; later errors just show the
		// cached view again.
		if (retryView == null) {
	    	retryView = (ImageView)findViewById(R.id.retry);
	    	retryView.setVisibility(View.VISIBLE);
			retryView.setOnClickListener(new DetailClickListener(this));
    	} else {
    		retryView.setVisibility(View.VISIBLE);
    	}
    }
    
    final void setupPager(String jsonStr) {
    	// parseItem runs first because it also sets title, titleLoaded and the static pictures
    	// before any tab exists.
    	detailGroups = parseItem(jsonStr);
    	
		// Tabs mode is switched on only once data has arrived, not in onCreate.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    	pagerAdapter = new DetailPagerAdapter(this, getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive, so moving between tabs
		// does not recreate their fragments.
		viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new DetailTabListener(this));
        
        // One tab per adapter page, titled by the adapter; each tab reports to this activity's
        // onTabSelected.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
        	actionBar.addTab(actionBar.newTab()
        			.setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
        }
    	
        viewPager.setVisibility(View.VISIBLE);
        if (messageView == null) {
			messageView = (TextView)findViewById(R.id.msg);
		}
        messageView.setVisibility(View.GONE);
    }
    
    /**
     * Reads a JSON array as a list of strings; an element whose getString fails is skipped after
     * its stack trace is printed.
     */
    static List parseJsonArray(String str) {
    	JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List stringList = new ArrayList();
		for (int i=0; i<jsonArray.length(); i++) {
			try {
				stringList.add(jsonArray.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return stringList;
    }

	//解析返回的JSON
    private List parseItem(String jsonStr) {
    	// Builds seven lists of maps. Rows in basic, m, sheet and booklet carry value, label and
    	// idx: label is the string resource "prop_" plus the key, and idx is that resource's id.
    	// Rows in illust and summary carry only content. Keys without such a resource are dropped.
    	Context context = getHostContext();
    	List basic = new ArrayList();
    	List worker = new ArrayList();
    	List m = new ArrayList();
    	List sheet = new ArrayList();
    	List booklet = new ArrayList();
    	List illust = new ArrayList();
    	List summary = new ArrayList();
    	// A response without "pic" leaves no pictures from the stamp opened before.
    	pictures = null;
    	try {
    		JSONObject rawJson = new JSONObject(jsonStr);
			JSONObject jsonObj = rawJson.getJSONObject("item");
			
			// With the "..." placeholder title, the response's title replaces it in both the field
			// and the action bar.
			if (title.equals("...")) {
				title = jsonObj.getString("title");
				actionBar.setTitle(title);
				titleLoaded = true;
			}
			
			Map tmpMap = null;
			// A JSONException anywhere stops the scan, but the groups filled up to that point are
			// still returned.
			Iterator keyset = jsonObj.keys();
			
			while (keyset.hasNext()) {
				String curKey = keyset.next().toString();
				
				if (skippedKeys.contains(curKey)) {
					continue;
				}
				
				String curValue = jsonObj.get(curKey).toString();
				
				if (curValue!=null && curValue.length()>0) {
					if (propertyGroupKeys.contains(curKey)) {
						// Each value under worker, m, sheet or booklet must itself be a JSON
						// object string; one that is not throws and ends the whole parse.
						JSONObject groupObj = new JSONObject(curValue);
						Iterator subKeys = groupObj.keys();
						
						while (subKeys.hasNext()) {
							tmpMap = new HashMap();
							String subKey = subKeys.next().toString();
							String subValue = groupObj.get(subKey).toString();
							
							if (subValue!=null && subValue.length()>0) {
								// A subkey is kept only if a "prop_"+subKey string resource
								// exists; otherwise continue skips it.
								int keyId = getResources().getIdentifier("prop_"+subKey, "string", context.getPackageName());
								String key;
								if (keyId != 0) {
									key = getResources().getString(keyId);
									tmpMap.put("value", subValue);
									tmpMap.put("label", key);
									tmpMap.put("idx", keyId);
								} else {
									continue;
								}

	    						if (curKey.equals("worker")) {
	    							// Worker subkeys beginning with "m", "sheet" or "booklet" move
	    							// to that group and are relabelled without the prefix. For
	    							// example, "msize" passes as prop_msize, then the prop_size
	    							// label replaces it if that resource exists. idx keeps the
	    							// prop_msize id.
	    							if (subKey.indexOf("m") == 0) {
	    								subKey = subKey.replaceAll("^m", "prop_");
	    								keyId = getResources().getIdentifier(subKey, "string", context.getPackageName());
	    	    						if (keyId != 0) {
	    	    							key = getResources().getString(keyId);
	    	    						}
	    	    						tmpMap.put("label", key);
	    								m.add(tmpMap);
	    								continue;
	    							}
	    							
	    							if (subKey.indexOf("sheet") == 0) {
	    								subKey = subKey.replaceAll("^sheet", "prop_");
	    								keyId = getResources().getIdentifier(subKey, "string", context.getPackageName());
	    	    						if (keyId != 0) {
	    	    							key = getResources().getString(keyId);
	    	    						}
	    	    						tmpMap.put("label", key);
	    								sheet.add(tmpMap);
	    								continue;
	    							}
	    							
	    							if (subKey.indexOf("booklet") == 0) {
	    								subKey = subKey.replaceAll("^booklet", "prop_");
	    								keyId = getResources().getIdentifier(subKey, "string", context.getPackageName());
	    	    						if (keyId != 0) {
	    	    							key = getResources().getString(keyId);
	    	    						}
	    	    						tmpMap.put("label", key);
	    								booklet.add(tmpMap);
	    								continue;
	    							}
	    							
	    							// Other labelled worker subkeys join the basic list.
	    							basic.add(tmpMap);
	    						}
	    						// Labelled subkeys of the "m", "sheet" and "booklet" objects go to
	    						// their own list.
	    						if (curKey.equals("m")) {
	    							m.add(tmpMap);
	    						}
	    						if (curKey.equals("sheet")) {
	    							sheet.add(tmpMap);
	    						}
	    						if (curKey.equals("booklet")) {
	    							booklet.add(tmpMap);
	    						}
	    						continue;
							}
						}
					} else {
						if (curKey.equals("pic")) {
							if (curValue != "") {
								// Each comma-separated entry becomes one picture; for example,
								// "a.jpg,b.jpg" gives two.
								pictures = curValue.split(",");
							}
							continue;
						} else if (curKey.equals("intro")) {
							// The intro text becomes a single illust row.
							tmpMap = new HashMap();
							tmpMap.put("content", curValue);
							illust.add(tmpMap);
							continue;
						} else if (curKey.equals("summarylist")) {
							tmpMap = new HashMap();
							// summarylist is itself a JSON array; its strings are stored as one
							// list under content.
							tmpMap.put("content", parseJsonArray(curValue));
							summary.add(tmpMap);
							continue;
						} else {
							// Any other key becomes a basic row, but only when a "prop_"+key
							// resource exists.
							tmpMap = new HashMap();
							int keyId = context.getResources()
									.getIdentifier("prop_"+curKey, "string", context.getPackageName());
							if (keyId != 0) {
								String key = getResources().getString(keyId);
								tmpMap.put("value", curValue);
								tmpMap.put("label", key);
								tmpMap.put("idx", keyId);
								basic.add(tmpMap);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (!basic.isEmpty()) {
			// Sorted with IdxComparator; each row carries its resource id under idx.
			Collections.sort(basic, new IdxComparator(this));
		}
		
        // The group order is fixed: basic, m, sheet, booklet, worker, illust, summary.
        List groups = new ArrayList();
        groups.add(basic);
        groups.add(m);
        groups.add(sheet);
        groups.add(booklet);
        groups.add(worker);
        groups.add(illust);
        groups.add(summary);
        return groups;
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The extras must carry title and id; the id goes into the query string as given.
    	arguments = getIntent().getExtras();
    	
    	title = arguments.getString("title");
    	actionBar = getActionBar();
    	actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
    	
		setContentView(R.layout.model);
		stampId = arguments.getString("id");
		
		dataLoader = new ApiFetcher(executor, handler);
		// The request starts here, but its response is handled later through the handler, not in
		// onCreate.
		dataLoader.fetch(this, "table=stamp_detail&id=" + stampId);
		
		// Created after the fetch, and shares its executor and handler.
		favoriteHelper = new FavoriteExecutor(this, executor, handler);
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in optionsMenu; this method adds no items itself and only starts the
        // favourites query for this stamp.
        optionsMenu = menu;
		favoriteHelper.queryFavorites(stampId, "stamp");
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (handleNavigation(item.getItemId())) {
            return true;
        } else {
        	// The page link for this stamp, used by share, copy and open.
        	String link =  "http://telbevia.com/item-" + stampId + ".html";
            // Actions are chosen by the item's order, not its id: 1 adds a favourite, 2 removes
            // it, 3 shares, 4 copies the link and 5 opens it.
            switch (item.getOrder()) {
            case 1:
            	// The date stored with the favourite is today, as yyyy-MM-dd.
            	String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            	// Result looks like {"id":12,"pic":"a.jpg","title":"T","time":"yyyy-MM-dd"}. id is
            	// written unquoted, and the title is escaped by JSONObject.quote. pic is left out
            	// once pictures is null, which includes after the picture tab has been shown.
            	String json = "{\"id\":" +
            			  	  stampId + "," +
            			  	  (pictures!=null ? "\"pic\":\"" + pictures[0] + "\"," : "") +
			            	  "\"title\":" +
            			  	  JSONObject.quote(title) + "," +
            			  	  "\"time\":\"" + time + "\"" +
            			  	  "}";
            	favoriteHelper.addFavorite(stampId, "stamp", json);
            	// The toast shows at once, without waiting for the helper.
            	Toast.makeText(this, R.string.favor_added, Toast.LENGTH_LONG).show();
                break;
            case 2:
            	favoriteHelper.removeFavorite(stampId, "stamp");
            	Toast.makeText(this, R.string.favor_removed, Toast.LENGTH_LONG).show();
                break;
            case 3:
	        	Intent shareIntent = new Intent();
	        	shareIntent.setAction(Intent.ACTION_SEND);
	        	// The shared text is the title, a colon and the link.
	        	shareIntent.putExtra(Intent.EXTRA_TEXT, title + ": " + link);
	        	shareIntent.setType("text/plain");
	        	startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share)));
	        	break;
            case 4:
            	ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            	clipboardManager.setText(link);
            	Toast.makeText(this, R.string.copied, Toast.LENGTH_LONG).show();
            	break;
            case 5:
            	Intent linkIntent = new Intent(Intent.ACTION_VIEW);
            	linkIntent.setData(Uri.parse(link));
            	startActivity(linkIntent);
            	break;
            }
            return false;
        }
    }
    
	protected Context getHostContext() {
		return this;
	}
    
    /**
     * Assumes showError ran first, since that sets messageView and retryView; it shows the loading
     * message, hides retry and repeats the same request.
     */
    public void reload() {
    	messageView.setVisibility(View.VISIBLE);
    	retryView.setVisibility(View.GONE);
		dataLoader.fetch(this, "table=stamp_detail&id=" + stampId);
    }
    
	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// The pager follows the tab; position 1 is the picture tab.
		int position = tab.getPosition();
        viewPager.setCurrentItem(position);
		if (position == 1) {
			TextView msg = (TextView) ((Activity) getHostContext())
    				.findViewById(R.id.pic_msg);
			// A visible pic_msg means the grid is not yet filled; after filling it is hidden, so
			// later selections skip this block.
			if (msg.getVisibility() == View.VISIBLE) {
				if (StampDetail.pictures != null) {
		            msg.setVisibility(View.GONE);
		            
		    		StampAdapter adapter;
		            ListView pics = (ListView)((Activity) getHostContext())
		            		.findViewById(R.id.pics);
		            
					// One map per picture under the key "pic".
					List pictureList = new ArrayList();
			        for (int i=0; i<StampDetail.pictures.length; i++) {
			            Map tmpMap = new HashMap();
			            tmpMap.put("pic", StampDetail.pictures[i]);
			            pictureList.add(tmpMap);
			        }
			        adapter = new StampAdapter((Activity) getHostContext(),
			        		pictureList, 420);
			        // Pictures are laid out in three columns.
			        adapter.setColumns(3);
			        pics.setAdapter(adapter);
			        
			        // A local copy is kept for the click listener, because the static field is
			        // cleared right after.
			        final String[] picList = StampDetail.pictures;
			        adapter.setOnItemClickCallback(new PicClickListener(this, picList));
			        
			        // Clearing stops a second fill, and also leaves pic out of favourites added
			        // later.
			        StampDetail.pictures = null;
				} else {
					// With no pictures the message stays visible, now reading no_picture, so a
					// later selection checks again.
					msg.setText(getString(R.string.no_picture)); 
				}
			}
		}
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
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
