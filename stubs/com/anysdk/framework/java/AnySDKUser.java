package com.anysdk.framework.java;

/**
 * Stand-in for AnySDK's user plugin (AnySDK is not rebuilt). login answers a login success (2)
 * with "user|sid" made from the app key and a counter, or the failure code a test's own call
 * set; "exit" is supported unless a test's own call says not, and answers 12; every call is kept
 * in AnySDK.calls.
 */
public final class AnySDKUser {
	private static AnySDKUser instance;
	private AnySDKListener listener;
	private int logins = 0;
	public static volatile int nextLoginCode = 2;
	public static volatile boolean exitSupported = true;

	public static AnySDKUser getInstance() {
		if (instance == null)
			instance = new AnySDKUser();
		return instance;
	}

	public void setListener(AnySDKListener listener) {
		this.listener = listener;
	}

	void notifyListener(int code, String msg) {
		if (listener != null)
			listener.onCallBack(code, msg);
	}

	public void login() {
		AnySDK.record("login");
		logins++;
		int code = nextLoginCode;
		nextLoginCode = 2;
		notifyListener(code, code == 2 ? AnySDK.getInstance().appKey + "_user|" + AnySDK.getInstance().appKey + "_sid" + logins : "login failed");
	}

	public boolean isFunctionSupported(String function) {
		return "exit".equals(function) && exitSupported;
	}

	public void callFunction(String function) {
		AnySDK.record(function);
		if ("exit".equals(function))
			notifyListener(12, "exit");
	}

	public void callFunction(String function, AnySDKParam param) {
		AnySDK.record(function + " " + param);
	}
}
