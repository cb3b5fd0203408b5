/*
 * Shows the help page in a WebView with a progress bar; unlike the forum page, JavaScript is not
 * enabled. The first view loads DeviceInfo.helpUrl, and later views load the last URL that
 * HelpWebViewClient stored.
 */
package com.lw.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lw.data.DeviceInfo;

import cn.lw.adapter.SdkUtils;

public class HelpFragment extends Fragment {
	String helpUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int id = SdkUtils.getResourceId("lw_help_fg", "layout");
		View view = inflater.inflate(id, null);
		int webViewId = SdkUtils.getResourceId("help_wv", "id");
		WebView helpWebView = (WebView) view.findViewById(webViewId);
		int progressId = SdkUtils.getResourceId("lw_web_progress_bar", "id");
		ProgressBar progressBar = (ProgressBar) view.findViewById(progressId);
		helpWebView.setWebChromeClient(new HelpChromeClient(progressBar));
		helpWebView.setWebViewClient(new HelpWebViewClient(this));

		// Only the first view falls back to DeviceInfo.helpUrl; after that helpUrl holds the last
		// clicked link.
		if (helpUrl == null) {
			helpUrl = DeviceInfo.helpUrl;
		}

		helpWebView.loadUrl(helpUrl);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
