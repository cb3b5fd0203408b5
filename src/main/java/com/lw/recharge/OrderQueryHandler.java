/*
 * After the delay set by queryOrder, sends the stored signed order query through the worker thread
 * with code 113. It passes no Context, so no loading dialog appears, and the fragment receives the
 * reply.
 */
package com.lw.recharge;

import android.os.Handler;
import android.os.Message;

import com.lw.net.RequestThread;

final class OrderQueryHandler extends Handler {

	private final String orderId;

	private RechargeFragment fragment;

	OrderQueryHandler(RechargeFragment fragment, String orderId) {
		this.fragment = fragment;
		this.orderId = orderId;
	}

	@Override
	public final void handleMessage(Message msg) {
		RequestThread.getInstance().send(null, orderId, fragment, 113);
	}
}
