/*
 * Hashes a password with SHA-256 through SignUtils, returning its hex form.
 */
package com.lw.util;

/**
 * 密码摘要：登录、修改密码和找回密码都发送同一种编码后的密码
 */
public final class PasswordEncoder {

	public static String encode(String password) {
		return SignUtils.digest("SHA-256", password);
	}
}
