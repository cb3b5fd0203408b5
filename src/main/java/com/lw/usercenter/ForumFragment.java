/*
 * Shows the forum page in a WebView with JavaScript enabled, cookies accepted and progress
 * reported by ForumChromeClient. On the first view the URL is built from the current user id, the
 * forum sid and the game id. ForumWebViewClient then keeps forumUrl pointing at the latest
 * navigation, so a recreated view reopens that page.
 */
package com.lw.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.gameinfo.LWUserInfo;

import cn.lw.adapter.SdkUtils;

public class ForumFragment extends Fragment {
	String forumUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int id = SdkUtils.getResourceId("lw_forum_fg", "layout");
		View view = inflater.inflate(id, null);
		int webViewId = SdkUtils.getResourceId("lw_forum_wv", "id");
		WebView forumWebView = (WebView) view.findViewById(webViewId);
		int progressId = SdkUtils.getResourceId("lw_web_progress_bar", "id");
		ProgressBar progressBar = (ProgressBar) view.findViewById(progressId);
		forumWebView.setWebChromeClient(new ForumChromeClient(progressBar));

		forumWebView.getSettings().setJavaScriptEnabled(true);
		forumWebView.getSettings().setDefaultTextEncodingName("utf-8");
		forumWebView.getSettings().setSupportMultipleWindows(true);

		// The CookieSyncManager instance must be created before sync can be called on it.
		CookieSyncManager cookieSyncManager = CookieSyncManager
				.createInstance(getActivity());

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		cookieSyncManager.sync();

		forumWebView.requestFocus(View.FOCUS_UP);
		forumWebView.requestFocusFromTouch();
		forumWebView.setWebViewClient(new ForumWebViewClient(this));
		LWUserInfo userInfo = LWSaveDataInfo.getInstance().getLwUserInfo();
		// Built only while null, so later views reload the last navigated URL. A forum sid changed
		// after the first build is not picked up by this fragment instance.
		if (forumUrl == null) {
			forumUrl = "http://bbs.example:9462/help/bbs?account="
					+ userInfo.getUserId() + "&password="
					+ userInfo.getFroumSid() + "&gameid="
					+ LWSaveDataInfo.getInstance()
							.getLwGameInfoParames().getGameId();
		}
		forumWebView.loadUrl(forumUrl);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
