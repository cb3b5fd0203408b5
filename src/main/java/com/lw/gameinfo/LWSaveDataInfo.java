/*
 * Process-wide store that SDK code shares. It holds game parameters, five callback listeners, the
 * current payment, SDK info, user info and an app Context, all reached through the single object
 * from getInstance. Game parameters, user info and SDK info are created on first get, so those
 * getters never return null. The listeners, payment info and context stay null until their setters
 * run. destoryInstance only clears the static reference, so code still holding the old object
 * keeps its data, while the next getInstance builds an empty one.
 */
package com.lw.gameinfo;

import android.content.Context;
import android.util.Log;

import com.lw.inf.LWCallbackListener;

public class LWSaveDataInfo {

	private static LWSaveDataInfo instance;
	private LWGameInfoParames lwGameInfoParames;
	private LWCallbackListener lwLoginCallbackListener;
	private LWCallbackListener lwLogoutCallbackListener;
	private LWCallbackListener lwPayCallbackListener;
	private LWCallbackListener lwInitSDKCallbackListener;
	private LWCallbackListener lwExitSDKCallbackListener;

	private LWPayInfo lwPayInfo;

	private LWSDKInfo lwSdkInfo;
	private LWUserInfo lwUserInfo;
	
	private Context appContext;

	private LWSaveDataInfo() {
	}

	/**
	 * Synchronized so that two threads calling at the same time cannot both see null and create
	 * separate instances.
	 */
	public synchronized static LWSaveDataInfo getInstance() {
		if (instance == null) {
			instance = new LWSaveDataInfo();
		}
		return instance;
	}

	/**
	 * Clears only the static field; this object's own fields are left untouched.
	 */
	public void destoryInstance() {
		instance = null;
	}

	public Context getAppContext() {
		return appContext;
	}

	public LWCallbackListener getLwExitSDKCallbackListener() {
		return lwExitSDKCallbackListener;
	}

	/**
	 * Lazily creates parameters whose ids are all empty strings.
	 */
	public LWGameInfoParames getLwGameInfoParames() {
		if (this.lwGameInfoParames == null)
			this.lwGameInfoParames = new LWGameInfoParames();
		return lwGameInfoParames;
	}

	public LWCallbackListener getLwInitSDKCallbackListener() {
		return lwInitSDKCallbackListener;
	}

	public LWCallbackListener getLwLoginCallbackListener() {
		return lwLoginCallbackListener;
	}

	public LWCallbackListener getLwLogoutCallbackListener() {
		return lwLogoutCallbackListener;
	}

	public LWCallbackListener getLwPayCallbackListener() {
		return lwPayCallbackListener;
	}

	public LWUserInfo getLwUserInfo() {
		if (lwUserInfo == null) {
			lwUserInfo = new LWUserInfo();
		}
		return lwUserInfo;
	}

	/**
	 * Unlike the neighbouring getters, this one creates nothing and returns null until
	 * setmLwPayInfo stores a payment.
	 */
	public LWPayInfo getmLwPayInfo() {
		return lwPayInfo;
	}

	/**
	 * When nothing has been set yet, logs a debug line and creates an SDK info whose strings are
	 * empty and whose flag is false.
	 */
	public LWSDKInfo getmLwSdkInfo() {
		if (this.lwSdkInfo == null) {
			Log.d("LWSDKInfo", "LWSDKInfo is null");
			this.lwSdkInfo = new LWSDKInfo();
		}
		return lwSdkInfo;
	}

	public void setAppContext(Context appContext) {
		this.appContext = appContext;
	}

	public void setLwExitSDKCallbackListener(
			LWCallbackListener lwExitSDKCallbackListener) {
		this.lwExitSDKCallbackListener = lwExitSDKCallbackListener;
	}

	public void setLwInitSDKCallbackListener(
			LWCallbackListener lwInitSDKCallbackListener) {
		this.lwInitSDKCallbackListener = lwInitSDKCallbackListener;
	}

	public void setLwLoginCallbackListener(
			LWCallbackListener lwLoginCallbackListener) {
		this.lwLoginCallbackListener = lwLoginCallbackListener;
	}

	public void setLwLogoutCallbackListener(
			LWCallbackListener lwLogoutCallbackListener) {
		this.lwLogoutCallbackListener = lwLogoutCallbackListener;
	}

	public void setLwPayCallbackListener(
			LWCallbackListener lwPayCallbackListener) {
		this.lwPayCallbackListener = lwPayCallbackListener;
	}

	public void setmLwPayInfo(LWPayInfo lwPayInfo) {
		this.lwPayInfo = lwPayInfo;
	}
}
