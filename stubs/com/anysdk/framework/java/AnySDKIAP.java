package com.anysdk.framework.java;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for AnySDK's billing plugin (a billing service, not rebuilt). payForProduct keeps the
 * order in AnySDK.calls and answers unpaid: the cancel code (2) unless a test's own call sets
 * another code.
 */
public final class AnySDKIAP {
	private static AnySDKIAP instance;
	private AnySDKListener listener;
	public static volatile int nextPayCode = 2;

	public static AnySDKIAP getInstance() {
		if (instance == null)
			instance = new AnySDKIAP();
		return instance;
	}

	public void setListener(AnySDKListener listener) {
		this.listener = listener;
	}

	public void payForProduct(Map<String, String> info) {
		AnySDK.record("payForProduct " + new TreeMap<String, String>(info));
		int code = nextPayCode;
		nextPayCode = 2;
		if (listener != null)
			listener.onCallBack(code, "pay");
	}
}
