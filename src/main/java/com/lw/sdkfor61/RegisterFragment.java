/*
 * Shows a two-page registration screen, one-key and account, and on success moves to the login
 * screen with the new account filled in. RegisterPagerAdapter builds the pages and wires their
 * widgets into this fragment's fields, so their clicks reach onClick here. A finish button checks
 * the password and sends a signed request through RequestThread with this fragment as callback;
 * page type 2 means one-key and 20 means account. requestCallback switches on the same two ids to
 * pick which password field to pass on. The back button and a successful registration both replace
 * the "container" view with a new LoginFragment.
 */
package com.lw.sdkfor61;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.lw.adapter.SdkUtils;

import com.lw.inf.LWRequestCallBack;
import com.lw.net.RequestThread;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterFragment extends Fragment implements
		View.OnClickListener, LWRequestCallBack {
	/**
	 * The account-page fields are package-private so the adapter can set them when it builds page
	 * 1; they stay null until then, and the reference checks in onClick simply fail while they are
	 * null.
	 */
	EditText accountEdit;
	EditText accountPassEdit;
	private EditText oneKeyPassEdit;
	Button accountFinishButton;
	private Button oneKeyFinishButton;
	private Button backToLoginButton;
	private RegisterPagerAdapter pagerAdapter;

	public RegisterFragment() {
		// onCreateView hands the adapter to the IndicatorViewPager over the tab strip and pages
		pagerAdapter = new RegisterPagerAdapter(this);
	}

	void initViews(View view) {
		oneKeyPassEdit = (EditText) view.findViewById(SdkUtils.getResourceId("lw_one_key_reg_pass_et","id"));
		oneKeyFinishButton = (Button) view.findViewById(SdkUtils.getResourceId("lw_one_key_reg_finish_bt", "id"));
		oneKeyFinishButton.setOnClickListener(this);
		backToLoginButton=(Button) view.findViewById(SdkUtils.getResourceId("lw_back2login_bt", "id"));
		backToLoginButton.setOnClickListener(this);
	}

	/**
	 * key names the password field in the request: "password" for the account page and "upass" for
	 * one-key. The password variable is reused to hold the error text. For example, "abc12" has
	 * five characters, so it shows the length toast and sends nothing. A password of six or more
	 * characters is sent only if SdkUtils.isAlphanumeric accepts it; otherwise the format toast is
	 * shown.
	 */
	private void submitRegister(String key, String account, String password,
			int pageType) {
		if (password.length() < 6) {
			password = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_pwd_length_no", "string"));
			Toast.makeText(getActivity(), password, Toast.LENGTH_LONG).show();
		} else if (SdkUtils.isAlphanumeric(password)) {
			// 通知服务器注册
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The same pageType goes to send together with this callback, and requestCallback
			// switches on a pageid with the same values 2 and 20.
			map.put("pageid", pageType);
			map.put("account", account);
			map.put(key, password);
			RequestThread.getInstance().send(getActivity(), SdkUtils.buildSignedRequest(map), this,
					pageType);
		} else {
			password = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_pwd_format_only_number_letter", "string"));
			Toast.makeText(getActivity(), password, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		if(backToLoginButton==v){
			LoginFragment loginFragment = new LoginFragment();
			int layoutId = SdkUtils.getResourceId("container", "id");
			getActivity().getSupportFragmentManager().beginTransaction().replace(layoutId, loginFragment).commit();

		}else
		if (accountFinishButton == v) {
			String accountpass = accountPassEdit.getText().toString().trim();
			submitRegister("password", accountEdit.getText().toString().trim(),
					accountpass, 20);
		} else if (oneKeyFinishButton == v) {
			// One-key registration sends an empty account, and only the password is read from the
			// page.
			String password = oneKeyPassEdit.getText().toString().trim();

			// 服务器端接口为upass 一键注册

			submitRegister("upass", "", password, 2);

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(SdkUtils.getResourceId("lw_fragment_five_reg", "layout"),
				null);
		// The pages are added into the layout first, so initViews finds the one-key page's views.
		new IndicatorViewPager((ViewGroup) view.findViewById(SdkUtils.getResourceId("lw_reg_indicator", "id")),
				(ViewGroup) view.findViewById(SdkUtils.getResourceId("lw_reg_pager", "id"))).setAdapter(pagerAdapter);
		initViews(view);
		return view;
	}

	/**
	 * Returns false when the fragment has no activity or the request failed, and true otherwise,
	 * even when the response JSON could not be parsed.
	 */
	@Override
	public boolean requestCallback(int pageid, String result, int state) {

			Log.e("Lwreg:", "" + result);
			// Without an activity, neither the Toast nor the fragment manager can be used, so the
			// result is dropped.
			if (getActivity() == null) {
				return false;
			}
			if (state == -1) {
				// 请求失败
				result = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_reg_fail", "string"));
				Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
				return false;
			} else {
				switch (pageid) {
				case 20:
				case 2:
					try {
						JSONObject obj = new JSONObject(result);

						// The response is expected to have the shape {"data":{"message", "result",
						// "info":{"uAccount"}}}. The message is shown whether or not the
						// registration succeeded.
						obj = obj.getJSONObject("data");
						String message = obj.getString("message");
						Toast.makeText(getActivity(), message,
								Toast.LENGTH_LONG).show();
						if (obj.getBoolean("result")) {
							// 注册成功 跳转到登录界面
							LoginFragment loginFragment = new LoginFragment();
							// Uses the password from the page that was submitted: the one-key
							// field by default, replaced by the account field when pageid is 20.
							String accountpass = oneKeyPassEdit.getText()
									.toString().trim();
							if (pageid == 20) {
								accountpass = accountPassEdit.getText()
										.toString().trim();
							}
							// The login name comes from info.uAccount in the response, not from an
							// edit field, so a one-key registration also has a name to pass on.
							obj = obj.getJSONObject("info");
							loginFragment.setPostAccount(obj.getString("uAccount"),
									accountpass);
							int layoutId = SdkUtils.getResourceId("container", "id");
							getActivity().getSupportFragmentManager()
									.beginTransaction()
									.replace(layoutId, loginFragment).commit();
						}

					} catch (JSONException e) {
						// A malformed or incomplete response is logged together with the raw
						// result, and no navigation happens.
						e.printStackTrace();
						SdkUtils.writeLog(result + "Exception:"
								+ e.getMessage());
					}
					break;
				default:
					break;
				}

			}
		return true;

	}

}
