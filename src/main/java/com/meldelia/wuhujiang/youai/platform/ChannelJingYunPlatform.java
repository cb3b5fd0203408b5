/*
 * Adapts LWGameSDK to the game's SDKAbstract platform interface. initSDK stores the Activity that
 * every later SDK call uses, and setSDKParams reads the channel code. showLoginScene then saves
 * the Lua callback handle and starts SDK init; a successful init calls loginLwSDK, whose success
 * sends the session id to Lua through SDKHelper.runAfterResume. loginStatus is 1 from init success
 * until login success, and resume asks to exit the game while it holds that value. Payment, server
 * login, float view, lifecycle and account switching are forwarded to LWGameSDK.
 */
package com.meldelia.wuhujiang.youai.platform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.meldelia.wuhujiang.GameActivity;
import com.meldelia.wuhujiang.message.SDKHelper;
import com.meldelia.wuhujiang.platform.SDKAbstract;
import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWGameInfoParames;
import com.lw.gameinfo.LWPayInfo;
import com.lw.inf.LWCallbackListener;
import com.lw.sdkfor61.LWGameSDK;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChannelJingYunPlatform extends SDKAbstract {
	private Activity activity = null;
	private String channelId = null;
	/**
	 * 0 means no Lua handler has been saved; it is set in showLoginScene.
	 */
	private int loginInfoHanderLuaFunction = 0; // 登陆成功调用lua方法的Handler.
	private ProgressDialog mypDialog;
	/**
	 * Passed to the SDK as the game id during init.
	 */
	private static String appId = "752298"; // 平台上获取的AppID

	private String serverId = null;
	/**
	 * Set to 1 when init succeeds and back to 0 on login success. A failed login leaves it at 1,
	 * so the next resume prompts an exit.
	 */
	private int loginStatus = 0;

	/**
	 * Also sent to Lua as the "sdktype" value after login.
	 */
	@Override
	public int getSDKType() {
		return 37;
	}

	@Override
	public void initSDK(Context application) {
		// The Context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) application;
	}

	@Override
	public void setSDKParams(Bundle sdkParamsBundle) {
		super.setSDKParams(sdkParamsBundle);
		// Later used as the cp id at init. It is null if the bundle has no "channelCode".
		channelId = sdkParamsBundle.getString("channelCode");
		System.out.println("渠道id为:" + channelId);
	}

	/**
	 * Intentionally empty; login starts from showLoginScene through SDK init.
	 */
	@Override
	public void loginGame(Bundle loginParamsBundle) {

	}

	@Override
	public void showLoginScene(Bundle loginParamsBundle) {

		// Defaults to 0 when the bundle carries no "luaCallbackFunction".
		this.loginInfoHanderLuaFunction = loginParamsBundle.getInt(
				"luaCallbackFunction", 0);

		System.out.println("开始初始化  景云的sdk");
		initJingYunSdk();

	}

	@Override
	public void showPayScene(final Bundle payParamsBundle) {
		String amount = payParamsBundle.getString("amount"); // 金额。单位：元 //人民币
		// Converts yuan to fen: "6.00" gives 600.0 and "0.29" gives 28.999999999999996, which
		// Math.round makes 29 where a plain cast would give 28. A missing amount makes
		// Double.valueOf throw NullPointerException, and text that is not a number makes it throw
		// NumberFormatException.
		double n_amount = Double.valueOf(amount) * 100; // 金额。单位：人民币分
		System.out.println("n_amount====" + n_amount);
		final String orderID = payParamsBundle.getString("payCode"); // 订单编号。
		System.out.println("orderID====" + orderID);
		final String serverID = payParamsBundle.getString("serverId"); // 区服编号。
		System.out.println("serverId====" + serverID);
		final String roleID = payParamsBundle.getString("roleId"); // 角色编号。
		System.out.println("roleId====" + roleID);

		// Only order, server, role id and amount are set. roleName, grade and customInfo keep
		// their "" defaults.
		LWPayInfo mLwPayInfo = new LWPayInfo();
		mLwPayInfo.setOrderId(orderID);
		mLwPayInfo.setServerId(serverID);
		mLwPayInfo.setRoleId(roleID);
		// 四舍五入，避免浮点误差少算一分
		mLwPayInfo.setAmount((int) Math.round(n_amount));
		// The pay callback is empty, so payment results are not passed back to the game from here.
		LWGameSDK.getInstance().LWPay(activity, mLwPayInfo,
				new LWCallbackListener() {

					@Override
					public void callback(int statuscode, String msg) {
					}
				});
	}

	// 显示登陆进程框
	private void loadingDialog() {
		// Creates a new dialog on each call and keeps it in mypDialog so the init callback can
		// dismiss it.
		mypDialog = new ProgressDialog(activity);
		// 实例化
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 的进度条是否不明确
		mypDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		mypDialog.setCancelable(true);
		// 显示ProgressDialog
		mypDialog.show();

	}

	private void initJingYunSdk() {
		LWGameInfoParames mGameInfoParames = new LWGameInfoParames(); // 游戏信息。
		System.out.println("cpid=====" + channelId);
		mGameInfoParames.setCpId(channelId);
		mGameInfoParames.setGameId(appId);
		// Server id is "0" at init because none is chosen yet; the real one reaches the SDK
		// through lwNotifyZone in loginServer.
		mGameInfoParames.setServerId("0");

		// The dialog is shown before init starts so the callback can close it. The callback
		// dismisses it for every status before the switch runs.
		loadingDialog();
		LWGameSDK.getInstance().initLwSDK(activity, mGameInfoParames,
				new LWCallbackListener() {
					@Override
					public void callback(int statuscode, String msg) {
						System.out
								.println("进入 初始化  景云的sdk 的 回调");
						System.out.println("statusCode===" + statuscode);

						mypDialog.dismiss();

						// Handles both init and login codes. Any other status only closes the
						// dialog and prints the code.
						switch (statuscode) {
						case LWGameSDKStatusCode.INIT_SDK_SUCCESS:
							System.out
									.println("开始 登陆  景云的sdk");
							// Set before login starts, so a resume before login succeeds triggers
							// the exit prompt.
							loginStatus = 1;
							loginLwSDK();
							// 初始化
							break;
						case LWGameSDKStatusCode.INIT_VERSION_UPDATE:
							Toast.makeText(activity, "请进行版本更新才能游戏", Toast.LENGTH_LONG)
									.show();
							mypDialog.dismiss();
							break;
						case LWGameSDKStatusCode.INIT_SDK_FAIL:
							Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
							mypDialog.dismiss();
							break;
						case LWGameSDKStatusCode.LOGIN_FAIL:
							Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
							break;
						case LWGameSDKStatusCode.LOGIN_SUCCESS:
							String sid = LWGameSDK.getInstance().getLWSid();
							// Logs only whether the session id is null and masks the actual value.
							Log.e("sid", "sid:" + (sid == null ? "null" : "***"));
						}
					}
				});
	}

	private void loginLwSDK() {
		LWGameSDK.getInstance().LWLogin(activity, new LWCallbackListener() {

			@Override
			public void callback(int statuscode, String msg) {
				System.out.println("登陆成功的 回调");

				switch (statuscode) {
				case LWGameSDKStatusCode.LOGIN_SUCCESS: // 登录成功

					Log.e("LOGIN_SUCCESS", "LOGIN_SUCCESS");

					// Final so the deferred Runnable can capture it.
					final String sid = LWGameSDK.getInstance().getLWSid();

					// 登录成功之后跳转到游戏界面
					loginStatus = 0;
					SDKHelper.runAfterResume(new Runnable() {
						@Override
						public void run() {
							// Sends sdktype "37", the SDK session id as token, and a fixed openid
							// of "0". The activity must be a Cocos2dxActivity for the cast below.
							HashMap<String, String> Mydata = new HashMap<String, String>();
							Mydata.put("sdktype",
									String.valueOf(getSDKType()));
							Mydata.put("token", sid);
							Mydata.put("openid", "0");
							sendDataToLua(
									(Cocos2dxActivity) activity,
									loginInfoHanderLuaFunction,
									Mydata);
						}
					});
					break;
				// Only prints the failure. Nothing is sent to Lua, and loginStatus stays 1.
				case LWGameSDKStatusCode.LOGIN_FAIL:
					System.out.println("登陆失败");
					break;
				}
			}
		});
	}

	@Override
	public void loginServer(Bundle roleParamsBundle) {

		super.loginServer(roleParamsBundle);

		serverId = roleParamsBundle.getString("serverId"); // 区服编号。

		final String roleName = roleParamsBundle.getString("roleName"); // 角色名称。
		// 角色编号。
		final String roleId = roleParamsBundle.getString("roleId");

		// Reports the chosen server and role to the SDK after the base class has processed the
		// bundle.
		LWGameSDK.getInstance().lwNotifyZone(serverId, roleId, roleName);
	}

	/**
	 * 显示渠道中心入口按钮视图。
	 */
	@Override
	public void showChannelCenterSprite(Bundle setting) {

		super.showChannelCenterSprite(setting);
		System.out.println("开始创建悬浮框。。。。。。。。。。。。。。");
		LWGameSDK.getInstance().lwCreateFloatView(activity);
		// Shows the float view with the same arguments resume uses; pause and stop pass false with
		// those same arguments.
		LWGameSDK.getInstance().lwShowFloatView(0, 0.1, true);
		System.out.println("开始创建悬浮框      结束。。。。。。。。。。。。。。");
	}

	/****************************
	 * 重要：生命周期函数，需要在相应位置加上。
	 * 
	 *****************************/

	@Override
	public void resume() {
		// Re-shows the float view on every resume, then checks loginStatus to see whether init
		// succeeded without a completed login.
		LWGameSDK.getInstance().lwShowFloatView(0, 0.1, true);
		System.out.println("回到游戏");
		super.resume();

		if (loginStatus == 1) {

			GameActivity.getGameActivity().onAskToExitGame();

		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// Runs after the base destroy. Its exit callback is empty, so the exit result is ignored.
		LWGameSDK.getInstance().lwExitSDK(activity, new LWCallbackListener() {

			@Override
			public void callback(int statusCode, String statusMsg) {

			}
		});
	}

	@Override
	public void stop() {
		super.stop();
		LWGameSDK.getInstance().lwShowFloatView(0, 0.1, false);
	}

	@Override
	public void pause() {
		super.pause();
		LWGameSDK.getInstance().lwShowFloatView(0, 0.1, false);
	}

	@Override
	public void switchAccount(Bundle mbundle) {

		// The logout listener does nothing, so switchAccount only logs out of the SDK and does not
		// start a new login.
		LWGameSDK.getInstance().lwSetLogoutNotifyListener(
				new LWCallbackListener() {

					@Override
					public void callback(int statuscode, String msg) {
					}
				});
		LWGameSDK.getInstance().lwLogout();
	}

}
