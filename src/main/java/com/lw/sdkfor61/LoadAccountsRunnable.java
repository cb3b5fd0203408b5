/*
 * Does the background work for each onResume of LoginFragment. It loads the merged account list,
 * saves any credentials handed over through setPostAccount, then posts the prefill to the UI
 * thread.
 */
package com.lw.sdkfor61;

import com.lw.gameinfo.LWAccountInfo;
import com.lw.gameinfo.LWSaveDataInfo;

import java.util.Date;

import cn.lw.adapter.SdkUtils;

final class LoadAccountsRunnable implements Runnable {
	private LoginFragment fragment;

	LoadAccountsRunnable(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		LoginFragment.loadAccountList(fragment);
		if (fragment.postAccount != null && fragment.postPass != null) {
			final String lastGame = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_not","string"));
			LoginFragment.saveEncryptedAccount(fragment, fragment.postAccount, fragment.postPass, lastGame);
			final byte[] aes = SdkUtils.aesEncrypt(fragment.postPass, "lwwan");
			// postPass becomes the hex AES form kept in game_pwd, which fillAccount decrypts.
			fragment.postPass = aes != null ? SdkUtils.bytesToHex(aes) : "";
			final LWAccountInfo info = LoginFragment.buildAccountInfo(fragment.postAccount,LWSaveDataInfo.getInstance().getLwGameInfoParames().getGameId(),
					fragment.postPass, lastGame,new Date().getTime() + "");
			// Index 0 makes the prefill pick this account.
			fragment.accountList.add(0, info);
			// Cleared so a later resume doesn't save them again.
			fragment.postAccount = null;
			fragment.postPass = null;
		}
		LoginFragment.runPrefillOnUiThread(fragment);
	}
}
