/*
 * Handles clicks in the exit dialog. Each branch compares the clicked view by reference with a
 * stored widget and dismisses the dialog before acting. The logo and gw button open URLs from the
 * saved SDK info with a view intent. The gift button opens LWSDKActivity with tab and fragment
 * extras, continue only closes, and exit reports success to the registered exit callback and then
 * releases SDK data.
 */
package com.lw.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.lw.adapter.SdkUtils;

import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.sdkfor61.LWGameSDK;
import com.lw.sdkfor61.LWSDKActivity;

final class ExitDialogClickListener implements View.OnClickListener {
	private final Context context;
	private final Button giftButton;
	private final Button gwButton;
	private final Button exitButton;
	private final Button continueButton;
	private final ImageView logoView;
	private final Dialog dialog;

	/**
	 * continueButton comes before exitButton in the parameters, so callers must pass them in that
	 * order.
	 */
	ExitDialogClickListener(ImageView logoView, Dialog dialog,
			Context context, Button giftButton, Button gwButton,
			Button continueButton, Button exitButton) {
		this.logoView = logoView;
		this.dialog = dialog;
		this.context = context;
		this.giftButton = giftButton;
		this.gwButton = gwButton;
		this.exitButton = exitButton;
		this.continueButton = continueButton;
		
	}

	public final void onClick(View view) {
		// A view matching no stored widget falls through every branch and nothing happens.
		if (view == this.logoView) {
			this.dialog.dismiss();
			Uri u = Uri.parse(LWSaveDataInfo.getInstance().getmLwSdkInfo()
					.getExitImgClickUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, u);
			this.context.startActivity(it);
		} else if (view == this.giftButton) {
			this.dialog.dismiss();
			Intent nextIntent = new Intent();
			nextIntent.setClass(this.context, LWSDKActivity.class);
			// The context may not be an Activity.
			nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			nextIntent.putExtra("tabType", 1);
			nextIntent.putExtra("fragment_type", 105);
			this.context.startActivity(nextIntent);
		} else if (view == this.gwButton) {
			this.dialog.dismiss();
			Uri u = Uri.parse(LWSaveDataInfo.getInstance().getmLwSdkInfo()
					.getGwUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, u);
			this.context.startActivity(it);
		} else if (view == this.continueButton) {
			this.dialog.dismiss();
		} else if (view == this.exitButton) {
			this.dialog.dismiss();
			String success = SdkUtils
					.getStringResource(SdkUtils.getResourceId(
							"lw_sdk_exit_success", "string"));
			// The callback hears of the exit before lwReleaseSDKData runs, while SDK data is still
			// present.
			LWSaveDataInfo.getInstance().getLwExitSDKCallbackListener()
					.callback(LWGameSDKStatusCode.LW_SDK_EXIT_SUCCESS, success);
			LWGameSDK.getInstance().lwReleaseSDKData();
		}
	}

}
