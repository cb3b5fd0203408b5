/*
 * Defines the calls the game makes on a channel platform. Login, pay and account switching must be
 * implemented. Params, server login, the float sprite and the lifecycle hooks do nothing unless
 * overridden. sendDataToLua lets subclasses hand results back to Lua.
 */
package com.meldelia.wuhujiang.platform;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * 渠道SDK的基类：游戏（GameActivity和Lua脚本）通过它调用各渠道的登录、支付等功能
 */
public abstract class SDKAbstract {

	public abstract int getSDKType();

	public abstract void initSDK(Context application);

	public void setSDKParams(Bundle sdkParamsBundle) {
	}

	public abstract void loginGame(Bundle loginParamsBundle);

	public abstract void showLoginScene(Bundle loginParamsBundle);

	public abstract void showPayScene(Bundle payParamsBundle);

	public void loginServer(Bundle roleParamsBundle) {
	}

	public void showChannelCenterSprite(Bundle setting) {
	}

	public abstract void switchAccount(Bundle bundle);

	public void resume() {
	}

	public void pause() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	/**
	 * 把数据以JSON串交给Lua函数，在GL线程上调用
	 */
	protected void sendDataToLua(Cocos2dxActivity activity, final int luaFunction, HashMap<String, String> data) {
		// The map becomes a JSON string here, on the caller's thread, so the GL-thread task only
		// passes a finished string to the Lua function.
		final String json = new JSONObject(data).toString();
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, json);
			}
		});
	}
}
