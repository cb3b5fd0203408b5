/*
 * Integer status codes that SDK callbacks pass as statuscode. Callers compare against them in
 * switch statements, and the init callback mixes init and login codes in one switch. Every value
 * here is distinct, so each case label maps to exactly one constant.
 */
package com.lw.data;

/**
 * @ClassName: LWGameSDKStatusCode 
 * @Description: 状态码 
 *
 */
public class LWGameSDKStatusCode {
	// 初始化sdk成功。
	public static final int INIT_SDK_SUCCESS = 1;

	public static final int UNKNOWN_ERROR = -100;
	public static final int PAY_NO_OPER=-1000;	
	// 初始化sdk失败。
	public static final int INIT_SDK_FAIL = -1;
	/**
	 * The init callback treats this code as a required version update: it shows a toast and does
	 * not start login.
	 */
	public static final int INIT_VERSION_UPDATE = 2;	
	
	// 登录成功。
	public static final int LOGIN_SUCCESS = 11;

	// 登录失败。
	public static final int LOGIN_FAIL =-11;
	// 登录取消。
	public static final int LOGIN_CANCEL = -3;

	// 支付成功。
	public static final int PAY_SUCCESS = 9000;

	// 支付失败。
	public static final int PAY_FAIL = 4006;

	// 支付取消。
	public static final int PAY_CANCEL = 6001;
	// sdk退出成功
	public static final int LW_SDK_EXIT_SUCCESS = 111;
	// sdk退出失败
	public static final int LW_SDK_EXIT_FAIL = -111;
	
	// sdk注销登陆成功
	public static final int LW_SDK_LOGOUT_SUCCESS1 = 1111;
	// sdk注销登陆失败
	public static final int LW_SDK_LOGOUT_FAIL1 = -1111;
}
