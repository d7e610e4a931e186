/*
 * Drives the web page progress bar. The bar is shown when a load reports under 100% while it is
 * hidden, and it follows each progress value. At 100% the bar is hidden and the web view, which
 * StampWebViewClient hides on navigation, is shown again.
 */
package com.telbevia.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class WebProgressChromeClient extends WebChromeClient {
	final StampWebView activity;
	final ProgressBar progressBar;
	final WebView webView;
	
	WebProgressChromeClient(StampWebView activity, ProgressBar progressBar, WebView webView){
		this.activity = activity;
		this.progressBar = progressBar;
		this.webView = webView;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress < 100 && this.progressBar.getVisibility() == ProgressBar.GONE){
			this.progressBar.setVisibility(ProgressBar.VISIBLE);
		}
		this.progressBar.setProgress(newProgress);
		if(newProgress == 100){
			this.progressBar.setVisibility(ProgressBar.GONE);
			this.webView.setVisibility(WebView.VISIBLE);
		}
	}
}
