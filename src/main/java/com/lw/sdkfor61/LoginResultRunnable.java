/*
 * Handles a login reply on the UI thread after LoginFragment.requestCallback accepts it; only
 * request type 3 is acted on. Code -1 reports a failure; otherwise the reply's data object
 * decides. On success it stores the session id, saves the typed credentials, reports success,
 * finishes the activity and starts the exit image download. On failure it passes the server
 * message to the login callback. A malformed reply is logged and reported as a failure.
 */
package com.lw.sdkfor61;

import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWSaveDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lw.adapter.SdkUtils;

final class LoginResultRunnable implements Runnable {

	 final LoginFragment fragment;
     private final int requestType;
	    private final int resultCode;
	    private final String response;
	   
	LoginResultRunnable(LoginFragment loginFragment, int type, int errorCode, String result) {
		this.fragment = loginFragment;
		this.requestType = type;
		this.resultCode = errorCode;
		this.response = result;
	}

	/**
	 * 请求网络封装的回调接口
	 */
	public final void run() {
		switch (requestType) {
	        //登录请求
	        case 3:
	            if (resultCode == -1) {
	            	LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.LOGIN_FAIL);
	            	//登录失败
					String loginFail = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_login_fail","string"));
					LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_FAIL,loginFail);
	            } else {
	                try {
	                	// Expected shape: data.result (boolean), data.message and, on success,
	                	// data.info with sAuth and gameName. A missing key throws JSONException
	                	// and lands in the failure branch below.
	                	JSONObject resultData = new JSONObject(response).getJSONObject("data");
	                    boolean isSuccess = resultData.getBoolean("result");
	                    String msg = resultData.getString("message");
	                    if (isSuccess) {
	                    	JSONObject loginInfoObj = resultData.getJSONObject("info");
	                    	LWSaveDataInfo.getInstance().getmLwSdkInfo().setSid(loginInfoObj.getString("sAuth"));
	                        // Credentials come from the edit texts, not the reply. They are saved
	                        // before finish() because the fragment's onDestroy closes both
	                        // databases.
	                        final String newAccount = fragment.accountEdit.getText().toString().trim();
	                        final String newPwd = fragment.passEdit.getText().toString().trim();
	                        //最近登录的游戏名称
	                        final String gameName = loginInfoObj.getString("gameName");

	                        //保存或更新登录密码
	                        LoginFragment.saveEncryptedAccount(fragment, newAccount, newPwd, gameName);


	                        //登入成功更新LWSDK的状态为登录成功
	                        LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.LOGIN_SUCCESS);
	                        LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_SUCCESS,msg);
	                        // The exit image download starts after finishing, on its own thread,
	                        // so it keeps running without the screen.
	                        fragment.getActivity().finish();
	                        //下载退出图片
	                        Thread downLoadExitIg = new Thread(new ExitImageDownloadRunnable(this));
	                        downLoadExitIg.start();
	                    } else {
	                    	LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.LOGIN_FAIL);
	                    	//登录失败
							LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_FAIL,msg);
	                    }
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                    // The raw response is written to the log together with the parse error.
	                    SdkUtils.writeLog(response+"Exception:"+e.getMessage());
	                    LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.LOGIN_FAIL);
	                    LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_FAIL,
	                            SdkUtils.getStringResource(SdkUtils.getResourceId("lw_login_fail","string")));
	                    
	                }

	            }
	            break;
	    }
	}
	
}
