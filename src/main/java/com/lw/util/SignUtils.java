/*
 * Digests UTF-8 text with a named MessageDigest algorithm and hex-encodes the bytes: sign uses
 * MD5, and PasswordEncoder uses SHA-256 through the package-private digest.
 */
package com.lw.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.lw.adapter.SdkUtils;

/**
 * 请求签名：对data的JSON串做MD5摘要，结果为大写十六进制
 */
public final class SignUtils {

	public static String sign(String data) {
		return digest("MD5", data);
	}

	static String digest(String algorithm, String text) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			return SdkUtils.bytesToHex(md.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			// Java requires every platform to offer MD5, SHA-256 and UTF-8, so for those inputs
			// these branches are not reached; they are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
