/*
 * Copies the help WebView's load progress into the progress bar given at construction.
 */
package com.lw.usercenter;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class HelpChromeClient extends WebChromeClient {
	
	private final ProgressBar progressBar;

	HelpChromeClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		progressBar.setProgress(progress);

	}

}
