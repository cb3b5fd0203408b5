/*
 * Runnable posted to the UI thread that applies a network response to an AccountFragment, choosing
 * the work by request id. Id 8 toasts the server message. Id 4 parses the account info into the
 * fragment's toggle, labels and questionId and stores the session value in LWSaveDataInfo. A
 * JSONException is printed and otherwise ignored.
 */
package com.lw.usercenter;

import android.widget.Toast;

import com.lw.gameinfo.LWSaveDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountInfoUpdater implements Runnable {

	private final boolean success;
	private final int requestId;
	private final String response;
	private AccountFragment owner;

	AccountInfoUpdater(AccountFragment owner,boolean success, int requestId,
			String response) {
		this.owner = owner;
		this.success = success;
		this.requestId = requestId;
		this.response = response;
	}

	@Override
	public final void run() {
		if (this.success) {
			switch (this.requestId) {
			case 8:
				try {
					JSONObject json = new JSONObject(response).getJSONObject("data");
					// The value is discarded, but a missing "result" key still throws, so the
					// toast is skipped.
					json.getBoolean("result");
					String strMsg = json.getString("message");
					Toast.makeText(owner.getActivity(), strMsg, Toast.LENGTH_LONG)
							.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					JSONObject json = new JSONObject(response).getJSONObject("data");
					boolean res = json.getBoolean("result");
					String strMsg = json.getString("message");
					if (res) {
						JSONObject accountInfo = json.getJSONObject("info");
						boolean autoLogin = accountInfo
								.getBoolean("autoLogin");
						// The toggle is set with listenToggle off so that onCheckedChanged shows
						// no toast for this programmatic change. It is then switched on so that
						// later user taps are reported.
						owner.listenToggle = false;
						owner.autoLoginToggle.setChecked(autoLogin);
						owner.listenToggle = true;
						String uAccount = accountInfo.getString("uAccount");
						String uName = accountInfo.getString("id");
						// Stores sAuth as the session id in the shared LWSaveDataInfo singleton.
						LWSaveDataInfo.getInstance().getmLwSdkInfo()
								.setSid(accountInfo.getString("sAuth"));
						int money = accountInfo.getInt("uBalance");
						owner.questionId = accountInfo.getInt("uQuestion");
						// Falls back to the id when uAccount is empty: for example, uAccount ""
						// with id "123" shows "123".
						if (uAccount == null || "".equals(uAccount)) {
							owner.accountNameView.setText(uName);
						} else {
							owner.accountNameView.setText(uAccount);
						}
						owner.moneyView.setText(money + "");
						// From now on AccountFragment.onCreateView reuses its view instead of
						// inflating it again.
						owner.viewReady = true;

					} else {
						Toast.makeText(owner.getActivity(), strMsg, Toast.LENGTH_LONG)
								.show();
					}

				} catch (JSONException e) {
					// A key missing partway through leaves the earlier updates, such as the toggle
					// and the session id, already applied.
					e.printStackTrace();
				}
				break;
			}
		}
	}

}
