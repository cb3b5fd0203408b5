/*
 * Reads the numeric status from an Alipay result string by splitting it on semicolons.
 */
package cn.lw.recharge.alipay;

/**
 * 解析支付宝返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public final class PayResult {
	private int resultStatus = 0;

	public PayResult(String result) {
		if (result == null)
			return;
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				try {
					// Takes the text between the braces, so "resultStatus={9000}" gives 9000. A
					// non-number, a missing part or a null string leaves 0.
					resultStatus = Integer.parseInt(part.substring("resultStatus={".length(), part.length() - 1));
				} catch (NumberFormatException e) {
					resultStatus = 0;
				}
			}
		}
	}

	public int getResultStatus() {
		return resultStatus;
	}
}
