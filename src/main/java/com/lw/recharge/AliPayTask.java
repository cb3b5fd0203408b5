/*
 * Runs the AliPay payment for a signed order string and hands the raw result string back to the
 * owning fragment under action code 12.
 */
package com.lw.recharge;

import com.alipay.android.app.sdk.AliPay;

final class AliPayTask implements Runnable {
    private RechargeResponseHandler handler;
    private final AliPay aliPay;
    private final String orderInfo;

    AliPayTask(RechargeResponseHandler handler, AliPay aliPay, String orderInfo) {
        this.handler = handler;
        this.aliPay = aliPay;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        String result = this.aliPay.pay(this.orderInfo);
        this.handler.fragment.requestCallback(12, result, 1);
    }
}
