/*
 * Wraps the platform Base64: decoding reads the default format, and encoding yields a single line
 * with no wrapping breaks.
 */
package cn.lw.recharge.alipay;

/**
 * 支付宝签名用的Base64，交给平台的android.util.Base64处理
 */
public final class Base64 {

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
