/*
 * Loads each clicked link in the same WebView and returns true to skip default handling. The URL
 * is stored in HelpFragment.helpUrl.
 */
package com.lw.usercenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
	
	private HelpFragment helpFragment;
	
	HelpWebViewClient(HelpFragment helpFragment) {
		this.helpFragment = helpFragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		helpFragment.helpUrl = url;
		return true;
	}

}
