/*
 * Shows the page given in the "uri" extra under the "title" extra. An item detail address is not
 * shown here: it is redirected to StampDetail, and this activity finishes. Otherwise the web view
 * gets JavaScript and DOM storage, plus a page client, a back-key listener and a progress client.
 * The menu shares the address, copies it or opens it in another app.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StampWebView extends Activity {

	String uri;
	private Bundle extras;
	private Boolean isLoaded = false;

	/**
	 * Home finishes the activity, starting Stamp first when the "back" extra is "home". The method
	 * returns false in every case, so the caller goes on to its order switch.
	 */
	private boolean handleHomeItem(int menuId) {
		String back = extras.getString("back");
		switch (menuId) {
		case android.R.id.home:
			if (back != null && back.equals("home")) {
				startActivity(new Intent(getApplicationContext(), Stamp.class));
			}
			finish();
			return false;
		}
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		extras = getIntent().getExtras();
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(extras.getString("title"));
		actionBar.setDisplayHomeAsUpEnabled(true);

		this.setContentView(R.layout.webview);

		uri = extras.getString("uri");

		/**
		 * Item detail pages open in StampDetail instead of the web view
		 */
		Pattern detailPattern = Pattern.compile("^http\\:\\/\\/[^\\/]+\\/item-\\d+\\.html$");
		// Matches only a whole http address whose path is item-<digits>.html, such as a host
		// followed by /item-42.html.
		Matcher detailPage = detailPattern.matcher(uri);
		if (detailPage.find()) {
			Intent intent = new Intent(getApplicationContext(), StampDetail.class);
			Bundle bundle = new Bundle();
			// Every run of non-hyphen text that ends in a hyphen is removed, along with ".html",
			// which leaves the digits: ".../item-42.html" yields "42".
			bundle.putString("id", detailPage.group().replaceAll("[^\\-]+\\-|\\.html", ""));
			bundle.putString("title", "...");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else {
			WebView webView = (WebView) findViewById(R.id.js_webview);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);

			ProgressBar progressBar = (ProgressBar) findViewById(R.id.web_progress);
			// A maximum of 100 matches WebView's percentage progress.
			progressBar.setMax(100);
			webView.setWebViewClient(new StampWebViewClient(this, webView));
			webView.setOnKeyListener(new WebViewBackKeyListener(this, webView));
			webView.setWebChromeClient(new WebProgressChromeClient(this, progressBar, webView));
			webView.loadUrl(extras.getString("uri"));
			webView.requestFocus();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (handleHomeItem(item.getItemId())) {
			return true;
		}
		// Items are told apart by menu order: 3 shares the title and address as text, 4 copies the
		// address and 5 opens it in another app.
		int order = item.getOrder();
		switch (order) {
		case 3:
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, extras.getString("title") + ": " + uri);
			share.setType("text/plain");
			startActivity(Intent.createChooser(share, getResources().getText(R.string.menu_share_item)));
			break;
		case 4:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(uri);
			Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_LONG).show();
			break;
		case 5:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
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
