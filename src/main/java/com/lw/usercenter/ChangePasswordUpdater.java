/*
 * Runs on the UI thread with a password-change response. It always toasts the server message. On
 * success it stores the trimmed new password as the forum sid, stores "info" as the session id,
 * and clicks back to close the fragment.
 */
package com.lw.usercenter;

import android.widget.Toast;

import com.lw.gameinfo.LWSaveDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class ChangePasswordUpdater implements Runnable {

	private ChangePasswordFragment owner;
	private final String response;

	ChangePasswordUpdater(ChangePasswordFragment owner, String response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void run() {
		try {
			JSONObject json = new JSONObject(response).getJSONObject("data");
			boolean res = json.getBoolean("result");
			String strMsg = json.getString("message");
			Toast.makeText(owner.getActivity(), strMsg, Toast.LENGTH_LONG).show();
			if (res) {
				// Read from the input when the response is handled, not when the request was sent.
				String newPwd = owner.newPwdInput.getText().toString().trim();
				LWSaveDataInfo.getInstance().getLwUserInfo()
						.setFroumSid(newPwd);
				LWSaveDataInfo
						.getInstance()
						.getmLwSdkInfo()
						.setSid(
								json.getString("info"));
				owner.backButton.performClick();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
