/*
 * Fills the login fields from the first, most recently used account in the fragment's list; posted
 * to the UI thread and skipped when empty.
 */
package com.lw.sdkfor61;

import com.lw.gameinfo.LWAccountInfo;

final class AccountPrefillRunnable implements Runnable {
	private LoginFragment fragment;

	AccountPrefillRunnable(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		if (fragment.accountList.size() > 0) {
			final LWAccountInfo info = (LWAccountInfo) fragment.accountList.get(0);
			fragment.fillAccount(info.getAccount(), info.getAesPwd());
		}
	}
}
