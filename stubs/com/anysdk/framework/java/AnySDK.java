package com.anysdk.framework.java;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AnySDK's plugin system (a sign-in and billing aggregator, not rebuilt). It keeps
 * every call made to it in {@link #calls}; once started, it reports init success (code 0) to the
 * user listener on the main thread, as the real system does when its plugins are ready.
 */
public final class AnySDK {
	private static AnySDK instance;
	public static final List<String> calls = new ArrayList<String>();
	String appKey;

	public static AnySDK getInstance() {
		if (instance == null)
			instance = new AnySDK();
		return instance;
	}

	static void record(String call) {
		synchronized (calls) {
			calls.add(call);
		}
	}

	public void initPluginSystem(Activity activity, String appKey, String appSecret, String privateKey, String authLoginServer) {
		this.appKey = appKey;
		record("initPluginSystem " + appKey + " " + appSecret + " " + privateKey + " " + authLoginServer);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AnySDKUser.getInstance().notifyListener(0, "init success");
			}
		});
	}
}
