/*
 * Runs on the worker looper: each message carries the request parameters under "parames", its
 * callback in obj and its request code in what. It posts them to the worker's server URL and, when
 * arg2 is 1, dismisses the loading dialog after the callback has run.
 */
package com.lw.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lw.inf.LWRequestCallBack;
import com.lw.util.DialogManager;

/**
 * 处理请求的Handle
 */
public final class RequestHandler extends Handler {

	public RequestHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle bundle = message.getData();
		String string = bundle.getString("parames");
		PostRequester.post(RequestThread.getInstance().serverUrl,
				(LWRequestCallBack) message.obj, message.what, string);
		if (message.arg2 == 1)
			DialogManager.getInstance().dismissDialog();
	}
}
