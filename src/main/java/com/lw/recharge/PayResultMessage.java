/*
 * Looks up the string resource named after a result code, so "4006" reads alypay_result_4006; an
 * unknown name gives "".
 */
package com.lw.recharge;

import cn.lw.adapter.SdkUtils;

/**
 * 支付结果码对应的提示文字，取自alypay_result_<code>字符串
 */
public final class PayResultMessage {

	public String getMessage(String code) {
		int id = SdkUtils.getResourceId("alypay_result_" + code, "string");
		return id == 0 ? "" : SdkUtils.getStringResource(id);
	}
}
