/*
 * Shows two full-screen translucent dialogs. One is a loading dialog held by a lazily created
 * singleton, so dismissDialog can close it later; showLoading first dismisses any earlier one. The
 * other is an exit dialog whose buttons and logo share one ExitDialogClickListener. The exit
 * dialog is local and not stored, so only that listener closes it. Both dialogs are non-cancelable
 * and use this object as cancel listener, which only logs.
 */
package com.lw.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.lw.adapter.SdkUtils;

import java.io.File;

public final class DialogManager implements DialogInterface.OnCancelListener {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static DialogManager instance = null;
	/**
	 * The loading dialog last shown; both showLoading and dismissDialog work on it.
	 */
	private Dialog dialog;

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}

		return instance;
	}

	public void onCancel(DialogInterface dialog) {
		Log.e("DialogInterface", "onCancel");
	}

	public synchronized void dismissDialog() {
		try {
			if ((this.dialog != null) && (this.dialog.isShowing())) {
				this.dialog.dismiss();
			}
		} catch (Exception e) {
			SdkUtils.writeLog("加载框异常。。。" + e.getMessage());
		}
	}

	public synchronized void showLoading(Context context) {
		synchronized (context) {
			dismissDialog();
			// For a finishing Activity no new dialog is created; the earlier one was already
			// dismissed, so none is left showing.
			if ((context instanceof Activity)
					&& (((Activity) context).isFinishing()))
				return;
			this.dialog = new Dialog(context,
					android.R.style.Theme_Translucent_NoTitleBar);
			// The layout is looked up by name in the host package rather than through
			// SdkUtils.getResourceId.
			int layoutId = context.getResources().getIdentifier(
					"lw_custom_dialog", "layout", context.getPackageName());
			this.dialog.setContentView(layoutId);
			// Back cannot close it; only dismissDialog or a later showLoading does.
			this.dialog.setCancelable(false);

			this.dialog.setOnCancelListener(this);
			this.dialog.show();
		}
	}

public void showExitDialog(Context context) {
	Dialog dialog = new Dialog(context,
			android.R.style.Theme_Translucent_NoTitleBar);

	int layoutId = context.getResources().getIdentifier("lw_exit_dialog",
			"layout", context.getPackageName());

	View view = LayoutInflater.from(context).inflate(layoutId, null);

	Button giftBtn = (Button) view.findViewById(SdkUtils.getResourceId(
			"lw_gift_bt", "id"));
	Button gwBtn = (Button) view.findViewById(SdkUtils.getResourceId(
			"lw_gw_bt", "id"));

	Button exitBtn = (Button) view.findViewById(SdkUtils.getResourceId(
			"lw_exit_bt", "id"));
	Button continueBtn = (Button) view.findViewById(SdkUtils.getResourceId(
			"lw_continue_bt", "id"));

	ImageView forceQuitLogoImg = (ImageView) view.findViewById(SdkUtils
			.getResourceId("lw_exit_logo_ig", "id"));

	// The logo is replaced only when external storage is mounted and the exit image exists under
	// lwgamesdk there; otherwise the layout's own image stays.
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		File SDCardDir = Environment.getExternalStorageDirectory();
		File LWDirFile = new File(SDCardDir, "lwgamesdk");
		File LWIconFile = new File(LWDirFile, SdkUtils.getExitImageName());
		if (LWIconFile.exists())
			forceQuitLogoImg.setImageBitmap(SdkUtils.loadLocalBitmap(LWIconFile.getPath()));
	}
	// One listener serves all four buttons and the logo, telling them apart by reference.
	ExitDialogClickListener clickListener = new ExitDialogClickListener(
			forceQuitLogoImg, dialog, context, giftBtn,
			gwBtn, continueBtn, exitBtn);

	giftBtn.setOnClickListener(clickListener);
	gwBtn.setOnClickListener(clickListener);

	exitBtn.setOnClickListener(clickListener);
	continueBtn.setOnClickListener(clickListener);

	forceQuitLogoImg.setOnClickListener(clickListener);
	dialog.setContentView(view);

	// Non-cancelable, so the dialog closes only through the listener's dismiss calls.
	dialog.setCancelable(false);
	dialog.setOnCancelListener(this);

	dialog.show();
} 
}
