/*
 * Runs the Cocos2d-x game activity and drives one channel platform. onCreate stores the static
 * instance, builds the platform, initialises it, passes channel code 1001 and opens login with the
 * Lua handler id. Later lifecycle calls are forwarded to the platform. Resume and pause also
 * switch SDKHelper's queue of deferred tasks, which reaches this activity through the static
 * getter.
 */
package com.meldelia.wuhujiang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.meldelia.wuhujiang.message.SDKHelper;
import com.meldelia.wuhujiang.platform.SDKAbstract;
import com.meldelia.wuhujiang.youai.platform.ChannelJingYunPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：创建渠道平台，初始化SDK并打开登录，把生命周期交给平台
 */
public class GameActivity extends Cocos2dxActivity {
	/** Lua脚本注册的登录结果处理函数 */
	public static final int LUA_LOGIN_HANDLER = 1;
	private static GameActivity gameActivity;
	private SDKAbstract platform;

	public static GameActivity getGameActivity() {
		return gameActivity;
	}

	/** Lua脚本的调用（支付、选服、悬浮按钮、切换账号）都交给这个平台 */
	public SDKAbstract getPlatform() {
		return platform;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the platform calls below, so getGameActivity already returns this activity
		// while they run.
		gameActivity = this;
		platform = new ChannelJingYunPlatform();
		platform.initSDK(this);
		Bundle params = new Bundle();
		params.putString("channelCode", "1001");
		platform.setSDKParams(params);
		Bundle login = new Bundle();
		login.putInt("luaCallbackFunction", LUA_LOGIN_HANDLER);
		platform.showLoginScene(login);
	}

	@Override
	protected void onResume() {
		super.onResume();
		platform.resume();
		// SDKHelper posts its held tasks only after the platform has resumed.
		SDKHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing SDKHelper first makes tasks sent from here on wait for the next resume.
		SDKHelper.onPause();
		platform.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		platform.stop();
	}

	@Override
	protected void onDestroy() {
		// The platform is torn down before the activity's own destroy runs.
		platform.destroy();
		super.onDestroy();
	}

	/**
	 * 询问是否退出游戏，确定则结束游戏
	 */
	public void onAskToExitGame() {
		// All labels come from string resources looked up by name. Only the positive button
		// finishes the activity; the negative one just closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(getResources().getIdentifier("lw_exit_game_ask", "string", getPackageName()))
				.setPositiveButton(getResources().getIdentifier("sure", "string", getPackageName()),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
				.setNegativeButton(getResources().getIdentifier("cancel", "string", getPackageName()), null)
				.show();
	}
}
