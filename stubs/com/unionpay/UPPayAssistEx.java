package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay payment plugin's entry (a billing service, not rebuilt). startPay
 * starts the payment screen for a result (request code 10); the result only comes back when a
 * test's own call delivers it, so on its own the stand-in never answers paid.
 */
public final class UPPayAssistEx {
	public static final String ACTION_PAY = "com.unionpay.uppay.PAY";

	public static int startPay(Activity activity, String spId, String sysProvider, String tradeNo, String mode) {
		Intent intent = new Intent(ACTION_PAY);
		intent.putExtra("paydata", tradeNo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}

	public static void installUPPayPlugin(Activity activity) {
	}
}
