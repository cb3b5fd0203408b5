/*
 * Hosts the package's screens in one container, choosing a login, user-center, update, recharge or
 * register fragment from the fragment_type extra, with login (102) as the default. It forwards pay
 * results that arrive in onActivityResult to the recharge fragment as PAY_SUCCESS, PAY_FAIL or
 * PAY_CANCEL. The back key is ignored unless setLoginCancelable(true) was called; when enabled, it
 * reports LOGIN_CANCEL through the stored login callback before finishing.
 */
package com.lw.sdkfor61;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.lw.adapter.SdkUtils;
import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.inf.LWCallbackListener;
import com.lw.recharge.RechargeFragment;

public class LWSDKActivity extends FragmentActivity {

	private RechargeFragment rechargeFragment;
	/**
	 * Reset to false in onCreate.
	 */
	private boolean loginCancelable = false;

	/**
	 * 设置登陆界面状态，true可按返回键取消登陆，false不响应按返回键
	 */
	public final void setLoginCancelable(boolean loginCancelable) {
		this.loginCancelable = loginCancelable;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null)
			return;
		// Pay results matter only when this activity was started for recharge (106).
		int flag = getIntent().getIntExtra("fragment_type", 102);
		if (106 == flag) 
		{
			String msg = "";
			Bundle bundle = data.getExtras();
			// A missing bundle or pay_result gives "", which matches no branch, so no result is
			// forwarded.
			msg = bundle != null ? bundle.getString("pay_result", "") : "";

			if (msg.equalsIgnoreCase("success")) {
				if (rechargeFragment != null)
				{
					rechargeFragment.onPayResult(LWGameSDKStatusCode.PAY_SUCCESS);
				}
			}
			else if(msg.equalsIgnoreCase("fail"))
			{
				// 代表失败
				if (rechargeFragment != null)
				{
					rechargeFragment.onPayResult(LWGameSDKStatusCode.PAY_FAIL);
				}
			
			}
			else if(msg.equalsIgnoreCase("cancel"))
			{
				// 代表取消支付
				if (rechargeFragment != null)
				{
					rechargeFragment.onPayResult(LWGameSDKStatusCode.PAY_CANCEL);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// When false the back key does nothing and the activity stays open. When true, the stored
		// login callback must be set, as LWLogin does before opening 102.
		if(loginCancelable)
		{
			LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.LOGIN_CANCEL);
			LWCallbackListener logincallback = LWSaveDataInfo.getInstance().getLwLoginCallbackListener();
			logincallback.callback(LWGameSDKStatusCode.LOGIN_CANCEL, SdkUtils.getStringResource(SdkUtils.getResourceId("lw_login_cancel", "string")));
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginCancelable = false;
		int layoutId = SdkUtils.getResourceId("lwsdk", "layout");
		setContentView(layoutId);
		Intent intent = getIntent();
		// A missing extra opens the login fragment.
		int fragmentType = intent.getIntExtra("fragment_type", 102);// 默认启动的Fragment为登陆fragment
		int container = SdkUtils.getResourceId("container", "id");
		switch (fragmentType) {
		case 102:
			// Fragments are added only on first creation. After a re-creation the FragmentManager
			// restores them, and rechargeFragment is taken back from it.
			if (savedInstanceState == null) {
				LoginFragment loginfragment = new LoginFragment();
				getSupportFragmentManager().beginTransaction().add(container, loginfragment).commit();
			}
			break;
		case 105:
			// 如果是用户中心
			if (savedInstanceState == null) {
				UserCenterFragment usercenterfragment = new UserCenterFragment();
				usercenterfragment.setCurrentTab(getIntent().getIntExtra("tabType", 0));
				getSupportFragmentManager().beginTransaction().add(container, usercenterfragment).commit();
			}
			break;
		case 101: // 更新fragment
			if (savedInstanceState == null) {
				UpdateFragment updateFragment = new UpdateFragment();
				updateFragment.setUpdateInfo(intent.getStringExtra("fragment_data_key"));
				getSupportFragmentManager().beginTransaction().add(container, updateFragment)
						.commit();
			}
			break;
		case 106:

			if (savedInstanceState == null) {
				rechargeFragment = new RechargeFragment();
				getSupportFragmentManager().beginTransaction().add(container, rechargeFragment).commit();
			} else {
				// After re-creation the restored fragment is fetched so later pay results still
				// reach it.
				rechargeFragment = (RechargeFragment) getSupportFragmentManager().findFragmentById(container);
			}
			break;
		case 103:
			if (savedInstanceState == null) {
				RegisterFragment registerFragment = new RegisterFragment();
				getSupportFragmentManager().beginTransaction().add(container, registerFragment).commit();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
