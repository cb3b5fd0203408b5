package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay payment SDK (a billing service, not rebuilt). It keeps the order string
 * it was given and answers unpaid: "cancelled by the user" (6001) unless a test's own call sets
 * another status.
 */
public class AliPay {
	public static volatile String lastOrderInfo;
	public static volatile int nextResultStatus = 6001;

	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		int status = nextResultStatus;
		nextResultStatus = 6001;
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
