/*
 * Shows the user's recharge history. On view creation it binds a list view to an adapter over the
 * shared records list. It then sends a signed request with pageid 6 and request id 6, reporting
 * back to this fragment. When the base class accepts a reply, a RechargeRecordParser is posted to
 * the UI thread; it refills records and notifies the adapter. The title bar's back button removes
 * the fragment.
 */
package com.lw.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.lw.adapter.RechargeRecordAdapter;
import cn.lw.adapter.SdkUtils;

import com.lw.net.RequestThread;
import com.lw.sdkfor61.RequestFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值纪录碎片
 */
public final class RechargeRecordFragment extends RequestFragment implements View.OnClickListener {
	private ListView recordList;
	private ImageButton backButton;
	/**
	 * Shared with RechargeRecordParser, which clears and refills it; each entry is a map from
	 * field name to value.
	 */
	ArrayList records;
	RechargeRecordAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(SdkUtils.getResourceId("lw_recharge_record", "layout"), null);
		recordList = (ListView) rootView.findViewById(SdkUtils.getResourceId("recharge_record_list", "id"));
		// The list and adapter are created before the request goes out because the reply's parser
		// writes into both.
		records = new ArrayList();
		adapter = new RechargeRecordAdapter(getActivity(), records);
		recordList.setAdapter(adapter);

		HashMap params = new HashMap();
		params.put("pageid", 6);

		String strJson = SdkUtils.buildSignedRequest(params);
		RequestThread.getInstance().send(getActivity(), strJson, this, 6);
		int resId = SdkUtils.getResourceId("lw_recharge_record_title", "id");
		int strRes = SdkUtils.getResourceId("lw_recharge_record", "string");
		View my_info_title = rootView.findViewById(resId);
		backButton = (ImageButton) my_info_title.findViewById(SdkUtils.getResourceId("back_bt", "id"));
		TextView title = (TextView) my_info_title.findViewById(SdkUtils.getResourceId("lw_second_view_titile_tv", "id"));
		title.setText(strRes);
		backButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public boolean requestCallback(int requestId, String result, int status) {
		// Only a reply the base class accepts is parsed, but true is returned in every case.
		if (super.requestCallback(requestId, result, status)) {
			getActivity().runOnUiThread(new RechargeRecordParser(this, result));
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click closes the fragment.
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
	}
}
