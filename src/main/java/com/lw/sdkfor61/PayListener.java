/*
 * Maps AnySDK pay-plugin codes to the LW pay callback. Codes 0 and 8 report success, 1 reports
 * failure and 2 reports cancel. Each passes the text PayResultMessage gives for a fixed code
 * string. Other codes are silently ignored.
 */
package com.lw.sdkfor61;

import com.anysdk.framework.java.AnySDKListener;
import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.recharge.PayResultMessage;

final class PayListener implements AnySDKListener {

    @Override
    public final void onCallBack(int code, String message) {
        switch (code) {
            case 0:
                LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_SUCCESS, new PayResultMessage().getMessage("9000"));
                break;
            case 1:
                LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_FAIL, new PayResultMessage().getMessage("4006"));
                break;
            case 2:
                LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_CANCEL, new PayResultMessage().getMessage("6001"));
                break;
            case 8:
                LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_SUCCESS, new PayResultMessage().getMessage("9000"));
                break;
            default:
                break;
        }
    }
}
