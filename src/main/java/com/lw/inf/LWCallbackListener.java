package com.lw.inf;

public interface LWCallbackListener {
	/**
	 * 回调方法
	 * @param lWGameCode 回调码
	 * @param lWMsg：回调消息
	 */
	void callback(int lWGameCode, String lWMsg);
}
