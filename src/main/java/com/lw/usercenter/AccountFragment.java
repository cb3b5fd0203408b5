/*
 * Shows the account page: the account name, the balance, and rows for changing the password,
 * setting a security question, viewing recharge records, recharging, and toggling auto-login. The
 * root view is inflated once and kept across onCreateView calls after account info has loaded.
 * Each fresh inflate sends a pageid 4 request. requestCallback hands the response to
 * AccountInfoUpdater on the UI thread, which fills in the labels, the toggle and questionId. Row
 * clicks add child fragments on top in the "container" view. listenToggle keeps programmatic
 * toggle changes from showing the "not open" toast.
 */
package com.lw.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lw.inf.LWRequestCallBack;
import com.lw.net.RequestThread;
import com.lw.sdkfor61.RequestFragment;

import java.util.HashMap;
import java.util.Map;

import cn.lw.adapter.SdkUtils;

/**
 * Implements three callbacks: click handling for the rows, checked-change handling for the
 * auto-login toggle, and the network result callback.
 */
public class AccountFragment extends RequestFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, LWRequestCallBack {

	private View rootView;
	/**
	 * The package-private fields (toggle, name and money labels, listenToggle, viewReady,
	 * questionId) are written directly by AccountInfoUpdater.
	 */
	ToggleButton autoLoginToggle;
	private RelativeLayout modifyPwdItem;
	private RelativeLayout safeWaysItem;
	private RelativeLayout rechargeRecordItem;
	private RelativeLayout rechargeItem;
	private RelativeLayout manageItem;
	private RelativeLayout autoLoginItem;
	TextView accountNameView;
	TextView moneyView;
	/**
	 * While false, onCheckedChanged shows nothing. onCreateView clears it, and it becomes true
	 * only after AccountInfoUpdater has set the toggle from a successful response.
	 */
	boolean listenToggle = true;
	/**
	 * Set true by AccountInfoUpdater after a successful account load, so that onCreateView reuses
	 * rootView instead of inflating it again.
	 */
	boolean viewReady = false;
	/**
	 * Compared against the requestCode in onActivityResult to decide whether to reload account
	 * info.
	 */
	private int refreshRequestCode = 80;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		listenToggle = false;

		// Resolved by name through Resources.getIdentifier against the host package. It is
		// computed on every call, even when the reuse branch ignores it.
		int fgLayoutId = getResources().getIdentifier("lw_account_fg", "layout",
				getActivity().getPackageName());

		// Reuse path: a View can have only one parent, so the kept rootView is detached from its
		// old container first. Without this, returning it for a new container would throw
		// IllegalStateException.
		if (rootView != null && viewReady) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else {
			// A fresh inflate happens on the first call, after onDestroy has nulled rootView, or
			// whenever account info never loaded (viewReady still false). Each fresh inflate ends
			// by requesting account info again.
			rootView = inflater.inflate(fgLayoutId, null);

			accountNameView = (TextView) rootView
					.findViewById(SdkUtils.getResourceId("lw_account_tv", "id"));
			moneyView = (TextView) rootView
					.findViewById(SdkUtils.getResourceId("lv_account_money_tv", "id"));

			modifyPwdItem = (RelativeLayout) rootView
					.findViewById(SdkUtils.getResourceId("account_modify_pwd", "id"));

			// Background pairing: the modify-password and recharge-record rows use the top
			// selector, the safe-ways and recharge rows use the bottom selector, and the manage
			// and auto-login rows use the normal selector.
			int selector = SdkUtils.getResourceId("lw_item_top_selector",
					"drawable");
			modifyPwdItem.setBackgroundResource(selector);
			modifyPwdItem.setOnClickListener(this);
			// The rows share the child ids for icon and text. Because each lookup is made inside
			// its own row, each row finds its own child views.
			int itemIconId = SdkUtils.getResourceId("item_icon_ig", "id");
			ImageView modifyIconImageView = (ImageView) modifyPwdItem
					.findViewById(itemIconId);
			modifyIconImageView.setBackgroundResource(SdkUtils.getResourceId(
					"lw_modify_icon", "drawable"));
			int contentViewId = SdkUtils.getResourceId("item_content_tv", "id");

			TextView modifyContentTextView = (TextView) modifyPwdItem
					.findViewById(contentViewId);
			modifyContentTextView.setText(SdkUtils.getStringResource(SdkUtils.getResourceId("lw_modify_pwd",
					"string")));

			safeWaysItem = (RelativeLayout) rootView
					.findViewById(SdkUtils.getResourceId("account_safe_ways", "id"));
			int bottomSelector = SdkUtils.getResourceId(
					"lw_item_buttom_selector", "drawable");
			safeWaysItem.setBackgroundResource(bottomSelector);
			safeWaysItem.setOnClickListener(this);

			ImageView safeWaysImageView = (ImageView) safeWaysItem
					.findViewById(itemIconId);

			TextView safeWaysTextView = (TextView) safeWaysItem
					.findViewById(contentViewId);
			
			safeWaysTextView.setText(SdkUtils.getStringResource(SdkUtils.getResourceId("lw_account_safe_way",
					"string")));
			
			safeWaysImageView.setBackgroundResource(SdkUtils.getResourceId(
					"lw_safe_icon", "drawable"));

			rechargeRecordItem = (RelativeLayout) rootView
					.findViewById(SdkUtils.getResourceId("account_recharge_record", "id"));
			rechargeRecordItem.setBackgroundResource(selector);
			rechargeRecordItem.setOnClickListener(this);
			ImageView recodIconImageView = (ImageView) rechargeRecordItem
					.findViewById(itemIconId);
			TextView recordContentTextView = (TextView) rechargeRecordItem
					.findViewById(contentViewId);
			recordContentTextView.setText(SdkUtils.getStringResource(SdkUtils.getResourceId("lw_recharge_record",
					"string")));
			recodIconImageView.setBackgroundResource(SdkUtils.getResourceId(
					"lw_recharge_reorde_icon", "drawable"));

			rechargeItem = (RelativeLayout) rootView
					.findViewById(SdkUtils.getResourceId("account_rechare_u", "id"));
			rechargeItem.setBackgroundResource(bottomSelector);
			rechargeItem.setOnClickListener(this);
			ImageView rechargeIconImageView = (ImageView) rechargeItem
					.findViewById(itemIconId);
			TextView rechargeContentTextView = (TextView) rechargeItem
					.findViewById(SdkUtils.getResourceId("item_content_tv", "id"));
			rechargeContentTextView.setText(SdkUtils.getStringResource(SdkUtils.getResourceId("lw_recharge_lm",
					"string")));
			rechargeIconImageView.setBackgroundResource(SdkUtils.getResourceId(
					"lw_rechare_icon", "drawable"));

			manageItem = (RelativeLayout) rootView
					.findViewById(SdkUtils.getResourceId("more_account_manage", "id"));
			int normalSelector = SdkUtils.getResourceId(
					"lw_item_normal_selector", "drawable");
			manageItem.setBackgroundResource(normalSelector);
			manageItem.setOnClickListener(this);
			TextView manageContentTextView = (TextView) manageItem
					.findViewById(contentViewId);
			manageContentTextView.setText(SdkUtils.getStringResource(SdkUtils.getResourceId(
					"lw_more_account_manager", "string")));

			autoLoginItem = (RelativeLayout) rootView
					.findViewById(SdkUtils.getResourceId("auto_login_set", "id"));
			autoLoginItem.setBackgroundResource(normalSelector);
			autoLoginItem.setOnClickListener(this);
			TextView autoLoginContentTextView = (TextView) autoLoginItem
					.findViewById(contentViewId);
			autoLoginContentTextView.setText(SdkUtils.getStringResource(SdkUtils.getResourceId("lw_auto_login",
					"string")));
			int toggleId = SdkUtils.getResourceId("set_auto_login_tb", "id");
			autoLoginToggle = (ToggleButton) autoLoginItem
					.findViewById(toggleId);
			// A toggle change by the user reaches onCheckedChanged. Changes made by
			// AccountInfoUpdater happen while listenToggle is false.
			autoLoginToggle.setOnCheckedChangeListener(this);
			// The result arrives later through requestCallback; until then the labels keep their
			// layout text and questionId stays 0.
			requestAccountInfo();
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the kept view makes the next onCreateView on this instance inflate and request
		// again.
		rootView = null;
	}

	/**
	 * Builds a signed request with pageid 4 and sends it with request id 4. AccountInfoUpdater
	 * matches that id in its case 4 branch.
	 */
	private void requestAccountInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageid", 4);

		String request = SdkUtils.buildSignedRequest(params);

		RequestThread.getInstance().send(getActivity(), request, this, 4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code is ignored here after being passed to the base class.
		if (requestCode == refreshRequestCode) {
			requestAccountInfo();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved again on every click. The manage and auto-login rows have listeners but
		// match no branch, so clicking them does nothing.
		if (id == SdkUtils.getResourceId("account_modify_pwd", "id")) {
			// Passes whatever the name label currently shows, which is uAccount or the id fallback
			// once loaded, as the account for the password change.
			String accountName = accountNameView.getText().toString();
			ChangePasswordFragment changePwdFragment = new ChangePasswordFragment();
			changePwdFragment.account = accountName;

			int contianerId = SdkUtils.getResourceId("container", "id");
			Log.e("container", "container" + contianerId);
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			// The child is added on top with add, so this fragment stays underneath and is visible
			// again when the child removes itself.
			transaction.add(contianerId, changePwdFragment).commit();

		} else if (id == SdkUtils.getResourceId("account_safe_ways", "id")) {
			// A positive questionId means a question is already set, so only a toast is shown.
			// With 0, including before account info arrives, SecurityQuestionFragment opens.
			if (questionId > 0) {
				String tip = SdkUtils.getStringResource(SdkUtils.getResourceId(
						"lw_already_set_pwd", "string"));
				Toast.makeText(getActivity(),tip, Toast.LENGTH_LONG)
						.show();
			} else {
				Fragment secFragment = new SecurityQuestionFragment();
				int contianerId = SdkUtils.getResourceId("container", "id");
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.add(contianerId, secFragment).commit();
			}

		} else if (id == SdkUtils.getResourceId("account_recharge_record", "id")) {
			Fragment recodFragment = new RechargeRecordFragment();
			int contianerId = SdkUtils.getResourceId("container", "id");
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			transaction.add(contianerId, recodFragment).commit();
		} else if (id == SdkUtils.getResourceId("account_rechare_u", "id")) {
			// Recharge is not offered here; a "not open" message is shown instead.
			int msgId = SdkUtils.getResourceId("this_function_no_open","string");
			Toast.makeText(getActivity(), msgId, Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Copied from the uQuestion field of the account info response by AccountInfoUpdater; it stays
	 * 0 until then.
	 */
	int questionId;

	@Override
	public boolean requestCallback(int requestId, String resultString,
			int code) {
		// Only when the base class accepts the result is the UI update posted to the UI thread.
		// The method returns false in every case.
		boolean requestResult = super.requestCallback(requestId, resultString,
				code);
		if (requestResult)
			getActivity().runOnUiThread(
					new AccountInfoUpdater(this, requestResult, requestId,
							resultString));
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Shows the "not open" message only for user changes made while listenToggle is true; the
		// checked state itself is left as the user set it.
		if (listenToggle) {
			int messageId = SdkUtils.getResourceId("this_function_no_open","string");
			Toast.makeText(getActivity(), messageId, Toast.LENGTH_LONG)
					.show();
		}
	}

}
