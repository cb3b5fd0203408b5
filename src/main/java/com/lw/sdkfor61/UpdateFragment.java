/*
 * Shows an update prompt as soon as the fragment is created. onCreate parses the JSON update info
 * and reads its "updateUrl". It then builds a non-cancelable AlertDialog. The confirm button goes
 * to UpdateConfirmListener, which opens the URL, and the cancel button goes to
 * UpdateCancelListener; both finish the hosting activity. onCreateView only inflates
 * lw_update_fragment.
 */
package com.lw.sdkfor61;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lw.adapter.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级Fragment
 */
public final class UpdateFragment extends Fragment {

	private	String updateInfo;
	
	/**
	 * Set before onCreate, where it is parsed. After a re-creation onCreate takes it again from the
	 * activity's intent.
	 */
	public void setUpdateInfo(String updateInfo){
		this.updateInfo = updateInfo;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(SdkUtils.getResourceId("lw_update_fragment", "layout"), null);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (updateInfo == null)
			updateInfo = getActivity().getIntent().getStringExtra("fragment_data_key");
		try {
			// If the JSON cannot be parsed or has no "updateUrl", the exception is logged and no
			// dialog appears.
			JSONObject jsonObject = new JSONObject(updateInfo);
			String updateUrl = jsonObject.getString("updateUrl");
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String title = SdkUtils.getStringResource(SdkUtils.getResourceId("warn", "string"));
			String message = SdkUtils.getStringResource(SdkUtils.getResourceId(
					"lw_update_content", "string"));
			String confirm = SdkUtils.getStringResource(SdkUtils.getResourceId("sure", "string"));
			String cancel = SdkUtils.getStringResource(SdkUtils.getResourceId("cancel", "string"));
			builder.setTitle(title);
			builder.setMessage(message);
			// 不允许点击ESC取消对话框和其他事件
			builder.setCancelable(false);
			builder.setPositiveButton(confirm, new UpdateConfirmListener(this, updateUrl));
			builder.setNegativeButton(cancel, new UpdateCancelListener(this));
			// The dialog is shown from onCreate, before onCreateView has built the view.
			builder.show();
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("LWUpdateFragment", "LWUpdateFragment error:" + e.getMessage());
		}

	}

}
