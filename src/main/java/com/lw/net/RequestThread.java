/*
 * A lazily started single background thread runs every network request in order through its
 * RequestHandler. send packs the parameters, callback and code into a message, and shows a loading
 * dialog when a Context is given.
 */
package com.lw.net;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.lw.inf.LWRequestCallBack;
import com.lw.util.DialogManager;

public final class RequestThread extends HandlerThread {

	private static RequestThread instance;
	private RequestHandler handler;
	/**
	 * The server address comes from the system property "lw.sdk.server" and falls back to the
	 * built-in default.
	 */
	String serverUrl = System.getProperty("lw.sdk.server", "http://sdk.example:88/sdk/index");

	private RequestThread(String name) {

		super(name);
	}

	public static synchronized RequestThread getInstance() {
		if (instance == null) {
			instance = new RequestThread("work");
			instance.start();
			// The handler is created after start, because getLooper waits until the started thread
			// has prepared its looper.
			instance.handler = new RequestHandler(instance.getLooper());
		}
		return instance;
	}

	public static synchronized void release() {
		if (instance != null)
			instance.quit();
		instance = null;
	}

	/**
	 * 发送请求
	 */
	public final void send(Context activity, String strRequest, LWRequestCallBack callBack, int what) {
		if (handler == null) {
			handler = new RequestHandler(getInstance().getLooper());
		}
		if (activity != null) {
			DialogManager.getInstance().showLoading(activity);
		}

		Message message = Message.obtain();
		Bundle bundle = new Bundle();

		bundle.putString("parames", strRequest);

		message.setData(bundle);

		message.what = what;

		message.obj = callBack;
		// arg2 tells the handler whether a loading dialog was shown and must be dismissed.
		if (activity != null)
			message.arg2 = 1;
		else {
			message.arg2 = -1;
		}

		handler.sendMessage(message);

	}
}
