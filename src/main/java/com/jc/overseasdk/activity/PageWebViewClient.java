/*
 * WebView client that loads every requested link in the same WebView and returns true, so no link
 * is handed to another app.
 */
package com.jc.overseasdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
	final JCWebviewPageActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	PageWebViewClient(JCWebviewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		view.loadUrl(url);
		return true;
	}

}
