/*
 * Makes the back key step back through the web view's history. On key down, when there is a page
 * to return to, it goes back and consumes the event. Otherwise it returns false, so the activity
 * handles back itself.
 */
package com.telbevia.main;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

class WebViewBackKeyListener implements View.OnKeyListener {
	final StampWebView activity;
	final WebView webView;
	
	WebViewBackKeyListener(StampWebView activity, WebView webView){
		this.activity = activity;
		this.webView = webView;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			if(this.webView.canGoBack()){
				this.webView.goBack();
				flag = true;
			}
		}
		return flag;
	}

}
