package com.anysdk.framework.java;

/**
 * Stand-in for AnySDK's result listener (AnySDK, a sign-in and billing aggregator, is not rebuilt).
 */
public interface AnySDKListener {
	void onCallBack(int code, String msg);
}
