/*
 * Handles the server's answer to a third-party pay order. If the response parses and data.result
 * is true, it builds a product map from the stored pay info and starts an AnySDK payment. A failed
 * request (state -1), bad JSON or a false result instead reports PAY_FAIL to the game's pay
 * listener with a message.
 */
package cn.lw.other;

import com.anysdk.framework.java.AnySDKIAP;
import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWPayInfo;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.inf.LWRequestCallBack;
import com.lw.recharge.PayResultMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方SDK充值：服务器下单（pageid 21）成功后调用AnySDK支付，失败时回调4006
 */
public class OtherSdkHelper implements LWRequestCallBack {
	public static OtherSdkHelper instance;

	@Override
	public boolean requestCallback(int what, String response, int state) {
		// Starts as the text for 4006, and is replaced by the server's message only when the
		// response parses but result is false.
		String message = new PayResultMessage().getMessage("4006");
		if (state != -1) {
			try {
				JSONObject data = new JSONObject(response).getJSONObject("data");
				if (data.getBoolean("result")) {
					LWPayInfo payInfo = LWSaveDataInfo.getInstance().getmLwPayInfo();
					HashMap<String, String> product = new HashMap<String, String>();
					product.put("Product_Id", payInfo.getOrderId());
					product.put("Product_Name", "游戏充值");
					// The stored amount is divided by one hundred, so 600 becomes "6.0".
					product.put("Product_Price", String.valueOf(payInfo.getAmount() / 100.0D));
					product.put("Product_Count", "1");
					product.put("Role_Id", payInfo.getRoleId());
					product.put("Role_Name", payInfo.getRoleName());
					product.put("Server_Id", payInfo.getServerId());
					product.put("Order_Id", data.getString("info"));
					AnySDKIAP.getInstance().payForProduct(product);
					return true;
				}
				message = data.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LWSaveDataInfo.getInstance().getLwPayCallbackListener().callback(LWGameSDKStatusCode.PAY_FAIL, message);
		return false;
	}
}
