/*
 * Form for changing the password of the account that AccountFragment sets in the account field
 * before adding this fragment. On submit, the trimmed new password must be at least 6 characters
 * and accepted by SdkUtils.isAlphanumeric. Only then is a pageid 5 request sent, carrying both
 * passwords encoded by PasswordEncoder. The response goes to ChangePasswordUpdater on the UI
 * thread, which on success clicks the back button to remove this fragment.
 */
package com.lw.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lw.net.RequestThread;
import com.lw.sdkfor61.RequestFragment;
import com.lw.util.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;

import cn.lw.adapter.SdkUtils;

public final class ChangePasswordFragment extends RequestFragment implements
		View.OnClickListener {

	/**
	 * Must be set before onCreateView runs; if it is null, the account label keeps its layout
	 * text.
	 */
	String account;
	private Button submitButton;
	private EditText currentPwdInput;
	/**
	 * Package-private because ChangePasswordUpdater reads the new password from this field and
	 * clicks this button.
	 */
	EditText newPwdInput;
	ImageButton backButton;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		int layoutId = SdkUtils.getResourceId("lw_modify_pwd", "layout");
		View modifyPwdView = inflater.inflate(layoutId, null);
		TextView accountNameTextView = (TextView) modifyPwdView
				.findViewById(SdkUtils.getResourceId("lw_account_value_tv", "id"));
		if (account != null) {
			accountNameTextView.setText(account);
		}
		currentPwdInput = (EditText) modifyPwdView
				.findViewById(SdkUtils.getResourceId("current_pwd", "id"));
		newPwdInput = (EditText) modifyPwdView.findViewById(SdkUtils
				.getResourceId("new_pwd", "id"));
		submitButton = (Button) modifyPwdView.findViewById(SdkUtils
				.getResourceId("lw_modify_pwd_commit_bt", "id"));
		submitButton.setOnClickListener(this);
		int titleStringId = SdkUtils.getResourceId("lw_modify_pwd", "string");
		int titleLayoutId = SdkUtils
				.getResourceId("modify_title_layout", "id");
		View titleLayout = modifyPwdView.findViewById(titleLayoutId);
		backButton = (ImageButton) titleLayout.findViewById(SdkUtils
				.getResourceId("back_bt", "id"));
		TextView titleTextView = (TextView) titleLayout
				.findViewById(SdkUtils.getResourceId(
						"lw_second_view_titile_tv", "id"));
		// setText with an int treats it as a string resource id, so the title shows the resolved
		// string.
		titleTextView.setText(titleStringId);
		backButton.setOnClickListener(this);
		return modifyPwdView;
	}

	@Override
	public final void onClick(View v) {
		if (this.submitButton == v) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pageid", 5);
			params.put("uAccount", account);
			// The current password is trimmed and encoded but not checked locally; only the new
			// password is validated.
			String currentPwdString = currentPwdInput.getText().toString()
					.trim();
			String newPwdString = newPwdInput.getText().toString().trim();
			// Both encoded passwords are put into the request before validation runs; only the
			// send depends on the checks below.
			params.put("oPass", PasswordEncoder.encode(currentPwdString));
			params.put("nPass", PasswordEncoder.encode(newPwdString));
			boolean isNumberAndLetter = SdkUtils
					.isAlphanumeric(newPwdString);
			// The length is measured after trimming: "ab12 " becomes "ab12", with length 4, and is
			// rejected with the six-character message.
			if (newPwdString.length() < 6) {
				int messageId = SdkUtils.getResourceId(
						"set_pwd_length_more_six", "string");
				Toast.makeText(getActivity(), messageId, Toast.LENGTH_LONG)
						.show();
			} else {
				if (isNumberAndLetter) {
					String requestParams = SdkUtils.buildSignedRequest(params);
					// Request id 5 comes back through requestCallback below.
					RequestThread.getInstance().send(getActivity(), requestParams,
							this, 5);
				} else {
					int messageId = SdkUtils.getResourceId(
							"pwd_only_english_and_num", "string");
					Toast.makeText(getActivity(), messageId, Toast.LENGTH_LONG)
							.show();
				}
			}
		} else if (backButton == v) {
			// Removing this fragment exposes the account page it was added on top of.
			getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.remove(this)
					.commit();
		}
	}

	@Override
	public final boolean requestCallback(int requestId, String resultString,
			int code) {
		// Only results that the base class accepts are posted to the UI thread. The method returns
		// false in every case.
		boolean requestResult = super.requestCallback(requestId, resultString,
				code);
		if (requestResult) {
			getActivity().runOnUiThread(
					new ChangePasswordUpdater(this, resultString));
		}
		return false;
	}

}
