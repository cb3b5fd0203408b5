package com.lw.recharge;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {

	private RechargeFragment fragment;

	DialogCloseListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {

		fragment.onPayResult(4006);

	}

}
