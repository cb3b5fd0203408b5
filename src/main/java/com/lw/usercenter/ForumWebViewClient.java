/*
 * Stores each URL the forum WebView navigates to in ForumFragment.forumUrl, then returns
 * WebViewClient's default answer so the load proceeds.
 */
package com.lw.usercenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ForumWebViewClient extends WebViewClient {

	private ForumFragment forumFragment;
	 ForumWebViewClient(ForumFragment forumFragment) {
		 this.forumFragment = forumFragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		forumFragment.forumUrl = url;
		return super.shouldOverrideUrlLoading(view, url);
	}

}
