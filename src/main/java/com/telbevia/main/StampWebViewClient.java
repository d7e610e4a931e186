/*
 * Keeps link navigation inside the web view. Each clicked URL is stored as the activity's uri and
 * loaded here. The view is then hidden until WebProgressChromeClient shows it at 100% progress.
 * Returning true marks the load as handled, and returning null from shouldInterceptRequest lets
 * every request load normally.
 */
package com.telbevia.main;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StampWebViewClient extends WebViewClient {
	final StampWebView activity;
	final WebView webView;
	
	StampWebViewClient(StampWebView activity, WebView webView){
		this.activity = activity;
		this.webView = webView;
	}

    @Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	this.activity.uri = url;
        view.loadUrl(url);
        this.webView.setVisibility(WebView.GONE);
        return true;  
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
         return null;  
    }
}
