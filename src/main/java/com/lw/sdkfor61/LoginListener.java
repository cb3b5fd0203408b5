/*
 * Translates AnySDK user-plugin callback codes into LW login state and callbacks. Code 0 starts a
 * login. Codes 2 and 15 store a session id and report success. Codes 1, 3–6 and 16 report failure.
 * Code 7 only logs. Code 12 reports SDK exit and releases SDK data. Any other code is ignored.
 */
package com.lw.sdkfor61;

import android.util.Log;

import cn.lw.adapter.SdkUtils;

import com.anysdk.framework.java.AnySDKListener;
import com.anysdk.framework.java.AnySDKUser;
import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWSaveDataInfo;

final class LoginListener implements AnySDKListener {
    private LWGameSDK sdk;

    LoginListener(LWGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onCallBack(int code, String message) {
        switch (code) {
            case 0:
                // Here the listener itself starts login, so the result of that call arrives back
                // through this same method.
                AnySDKUser.getInstance().login();
                break;
            case 1:
                sdk.setLWSDKState(LWGameSDKStatusCode.LOGIN_FAIL);
                LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_FAIL, "登陆失败");
                break;
            case 2:
                // The session id is everything after the first "|". Example: "abc|x|y" stores
                // "x|y". Without a "|", the stored sid is left unchanged but success is still
                // reported.
                if (message.contains("|")) {
                    String sid = message.substring(message.indexOf("|") + 1);
                    LWSaveDataInfo.getInstance().getmLwSdkInfo().setSid(sid);
                }
                sdk.setLWSDKState(LWGameSDKStatusCode.LOGIN_SUCCESS);
                LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_SUCCESS, "登陆成功");
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                sdk.setLWSDKState(LWGameSDKStatusCode.LOGIN_FAIL);
                LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_FAIL, "登陆失败");
                break;
            case 7:
                Log.e("ACTION_RET_LOGOUT_SUCCESS", "ACTION_RET_LOGOUT_SUCCESS");
                break;
            case 12:
                String str = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_sdk_exit_success", "string"));
                LWSaveDataInfo.getInstance().getLwExitSDKCallbackListener().callback(LWGameSDKStatusCode.LW_SDK_EXIT_SUCCESS, str);
                // Release goes through the singleton rather than the sdk field given to the
                // constructor.
                LWGameSDK.getInstance().lwReleaseSDKData();
                break;
            // This case is identical to case 2.
            case 15:
                if (message.contains("|")) {
                    String sid = message.substring(message.indexOf("|") + 1);
                    LWSaveDataInfo.getInstance().getmLwSdkInfo().setSid(sid);
                }
                sdk.setLWSDKState(LWGameSDKStatusCode.LOGIN_SUCCESS);
                LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_SUCCESS, "登陆成功");
                break;
            case 16:
                sdk.setLWSDKState(LWGameSDKStatusCode.LOGIN_FAIL);
                LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_FAIL, "登陆失败");
                break;
            default:
                break;
        }
    }

}
