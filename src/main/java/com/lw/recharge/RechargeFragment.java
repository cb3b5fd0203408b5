/*
 * Shows the recharge screen and its three payment methods. Each click turns the entered amount and
 * the stored pay info into a signed request sent on the worker thread, with the payment type as
 * the request code. Replies come back through requestCallback and are handled on the UI thread by
 * RechargeResponseHandler. onPayResult forwards each result to the game's pay listener and closes
 * the screen on success or failure.
 */
package com.lw.recharge;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lw.adapter.PayGridAdapter;
import cn.lw.adapter.SdkUtils;
import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.inf.LWCallbackListener;
import com.lw.net.RequestThread;
import com.lw.sdkfor61.RequestFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class RechargeFragment extends RequestFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	EditText amountEdit;
	ArrayList payItems;
	TextView accountText;
	PayGridAdapter payAdapter;
	TextView gameNameText;
	private ListView payListView;
	private int payResult = LWGameSDKStatusCode.UNKNOWN_ERROR;
	int counter = 0;
	private ImageButton backButton;

	/**
	 * Builds a signed query (pageid 18) for the order. The Handler binds to the calling thread's
	 * looper, so the call must come from a thread that has one, such as the UI thread.
	 */
	static void queryOrder(RechargeFragment fragment, String orderId) {
		HashMap map = new HashMap();
		map.put("pageid", 18);
		map.put("orderid", orderId);
		String parames = SdkUtils.buildSignedRequest(map);
		// 延迟6秒后查询订单结果
		new OrderQueryHandler(fragment, parames).sendEmptyMessageDelayed(0, 6000L);
	}

	/**
	 * Copies seven fields of the stored pay info into the map. Callers add pageid and payName
	 * before signing.
	 */
	public static void fillPayParams(HashMap map) {
		map.put("amount", LWSaveDataInfo.getInstance().getmLwPayInfo().getAmount());
		map.put("gameorderid", LWSaveDataInfo.getInstance().getmLwPayInfo().getOrderId());
		map.put("serverid", LWSaveDataInfo.getInstance().getmLwPayInfo().getServerId());
		map.put("roleId", LWSaveDataInfo.getInstance().getmLwPayInfo().getRoleId());
		map.put("roleName", LWSaveDataInfo.getInstance().getmLwPayInfo().getRoleName());
		map.put("grade", LWSaveDataInfo.getInstance().getmLwPayInfo().getGrade());
		map.put("customInfo", LWSaveDataInfo.getInstance().getmLwPayInfo().getCustomInfo());
	}

	/**
	 * The dialog cannot be dismissed by back or outside touch. "确定" only closes it, while "返回游戏"
	 * reports PAY_FAIL through DialogCloseListener.
	 */
	static void showPayResultDialog(RechargeFragment fragment, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle("充值结果");
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", null);
		builder.setNegativeButton("返回游戏", new DialogCloseListener(fragment));
		builder.show();
	}

	public RechargeFragment() {
	}

	/**
	 * The result is always sent to the listener first. Only for success or failure is the back
	 * button clicked, which runs onClick and finishes the activity.
	 */
	public final void onPayResult(int resultCode) {
		payResult = resultCode;
		LWCallbackListener payCallbackListener = LWSaveDataInfo.getInstance().getLwPayCallbackListener();
		payCallbackListener.callback(resultCode, new PayResultMessage().getMessage(String.valueOf(resultCode)));
		if (getActivity() != null) {
			if (payResult == LWGameSDKStatusCode.PAY_SUCCESS || payResult == LWGameSDKStatusCode.PAY_FAIL) {
				backButton.performClick();
			}
		}
	}

	@Override
	public void onClick(View v) {
		getActivity().finish();

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the layout and wires views by resource names looked up at run time.
		View contentView = inflater.inflate(SdkUtils.getResourceId("lw_recharge_ui", "layout"), null);
		View topView = contentView.findViewById(SdkUtils.getResourceId("recharge_ui_title_layout", "id"));
		int textId = SdkUtils.getResourceId("lw_game_recharge", "string");
		backButton = (ImageButton) topView.findViewById(SdkUtils.getResourceId("back_bt", "id"));
		TextView titleTextView = (TextView) topView.findViewById(SdkUtils.getResourceId("lw_second_view_titile_tv", "id"));
		titleTextView.setText(textId);
		backButton.setOnClickListener(this);

		accountText = (TextView) contentView.findViewById(SdkUtils.getResourceId("lw_recharge_account_tv", "id"));
		amountEdit = (EditText) contentView.findViewById(SdkUtils.getResourceId("recharge_pay_money_tv", "id"));
		// A preset amount above zero locks the field, so the game's amount is used as it stands.
		if (LWSaveDataInfo.getInstance().getmLwPayInfo().getAmount() > 0) {
			amountEdit.setEnabled(false);
		}
		gameNameText = (TextView) contentView.findViewById(SdkUtils.getResourceId("recharge_game_name", "id"));
		payListView = (ListView) contentView.findViewById(SdkUtils.getResourceId("recharge_grid", "id"));

		payItems = new ArrayList();
		String[] payNames = { "支付宝", "手机银联", "充值卡" };
		// The three arrays are parallel: index i pairs a name, its payType and its icon. For
		// example, 支付宝 goes with type 2 and the alipay icon.
		int[] payTypes = { 2, 1, 3 };
		int[] icons = { SdkUtils.getResourceId("lw_pay_alipay", "drawable"),
				SdkUtils.getResourceId("lw_pay_debit", "drawable"), SdkUtils.getResourceId("lw_pay_phonecard", "drawable") };

		for (int i = 0; i < payNames.length; i++) {
			HashMap map = new HashMap();
			map.put("icon", icons[i]);
			map.put("payNames", payNames[i]);
			map.put("payType", payTypes[i]);
			map.put("open", true);
			map.put("bak", "");
			payItems.add(map);
		}
		payAdapter = new PayGridAdapter(getActivity(), payItems);
		payListView.setAdapter(payAdapter);
		payListView.setOnItemClickListener(this);
		HashMap map = new HashMap();
		map.put("pageid", 13);
		String interpar = SdkUtils.buildSignedRequest(map);
		// The initial request, pageid 13 with code 13, passes the activity, so a loading dialog
		// shows until the reply is handled.
		RequestThread.getInstance().send(getActivity(), interpar, this, 13);
		return contentView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Closing the screen reports a cancel only when the recorded result is PAY_NO_OPER.
		if (payResult == LWGameSDKStatusCode.PAY_NO_OPER) {
			onPayResult(LWGameSDKStatusCode.PAY_CANCEL);
		}

	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int index, long id) {

		// Indexes outside the item list are ignored. An entry whose "open" flag is false shows its
		// "bak" text and sends nothing.
		if (payItems.size() > index) {
			HashMap res = (HashMap) payItems.get(index);
			int payId = (Integer) res.get("payType");
			if (!(Boolean) res.get("open")) {
				Toast.makeText(getActivity(), (String) res.get("bak"), Toast.LENGTH_LONG).show();
				return;
			}
			HashMap map = new HashMap();
			String amount = amountEdit.getText().toString().trim();
			String hintAmount = amountEdit.getHint().toString().trim();
			// An empty field falls back to the hint text as the amount.
			if ("".equals(amount)) {
				amount = hintAmount;
			}
			float realAmount = Float.valueOf(amount);
			// The amount is multiplied by 100 and truncated to int. For example, "12.5" stores
			// 1250 and "12.345" stores 1234.
			LWSaveDataInfo.getInstance().getmLwPayInfo().setAmount((int) (realAmount * 100));
			fillPayParams(map);
			map.put("payName", "游戏充值");
			String parames = null;
			// 2:支付宝, 3:充值卡, 1:手机银联
			switch (payId) {
			case 2:
				map.put("pageid", 14);
				parames = SdkUtils.buildSignedRequest(map);
				break;
			case 3:
				map.put("pageid", 16);
				parames = SdkUtils.buildSignedRequest(map);
				break;
			case 1:
				map.put("pageid", 15);
				parames = SdkUtils.buildSignedRequest(map);
				break;
			}
			// Any other payType leaves parames null, so an error toast is shown instead of
			// sending.
			if (parames != null) {
				RequestThread.getInstance().send(getActivity(), parames, this, payId);
			} else {
				int resourceId = SdkUtils.getResourceId("lw_type_error", "id");
				Toast.makeText(getActivity(), resourceId, Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public final boolean requestCallback(int what, String str, int state) {
		// When the superclass's handling returns false, the reply is dropped here without further
		// work.
		if (!super.requestCallback(what, str, state)) {
			return false;
		}
		// The callback arrives on the worker thread, so view work is moved to the UI thread. This
		// method returns false either way.
		getActivity().runOnUiThread(new RechargeResponseHandler(this, what, str));

		return false;
	}

}
