/*
 * Holds the partner, seller and RSA key strings as shared mutable statics, each starting empty.
 */
package cn.lw.recharge.alipay;

/**
 * 支付宝下单时服务器返回的商户信息和密钥
 */
public final class AlipayKeys {
	public static String partner = "";
	public static String seller = "";
	public static String rsaPrivate = "";
	public static String rsaPublic = "";
}
