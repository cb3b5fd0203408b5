/*
 * Turns a recharge-record reply into list entries for the fragment, or a toast with the server
 * message when result is false; it runs through runOnUiThread because it touches the adapter and
 * shows a toast.
 */
package com.lw.usercenter;

import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RechargeRecordParser implements Runnable {
	private RechargeRecordFragment fragment;
	private final String json;

	RechargeRecordParser(RechargeRecordFragment fragment, String json) {
		this.fragment = fragment;
		this.json = json;
	}

	public final void run() {
		try {
			JSONObject data = (new JSONObject(json)).getJSONObject("data");
			JSONArray msg = data.getJSONArray("info");
			// Any missing key or wrong type throws JSONException, which is only printed, and no
			// toast is shown.
			if (data.getBoolean("result")) {
				this.fragment.records.clear();
				for (int i = 0, l = msg.length(); i < l; ++i) {
					JSONObject record = msg.getJSONObject(i);
					HashMap map = new HashMap();
					map.put("orderID", record.getString("orderID"));
					map.put("payName", record.getString("payName"));
					// Stored as a double divided by 100, e.g. 1250 becomes 12.5.
					map.put("payAmount", record.getInt("payAmount") / 100D);
					map.put("time", record.getString("time"));
					this.fragment.records.add(map);
				}
				this.fragment.adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this.fragment.getActivity(), data.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
