/*
 * Supplies device details: the IMEI read from the telephony service, and the build's model name.
 */
package com.lw.data;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息：IMEI、机型，以及帮助页面地址
 */
public class DeviceInfo {
	/** 帮助中心页面地址 */
	public static String helpUrl = "http://bbs.example:9462/help/index";

	/**
	 * @return 设备的IMEI，取不到时返回""
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			// 没有读取手机状态的权限
		} catch (UnsupportedOperationException e) {
			// 设备不支持电话功能
		}
		// A null context, either caught exception or a null id all return "", so callers never get
		// null.
		return imei == null ? "" : imei;
	}

	/**
	 * @return 手机型号
	 */
	public static String getMobile() {
		return Build.MODEL;
	}
}
