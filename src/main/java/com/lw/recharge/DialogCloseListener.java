/*
 * Reports a failed payment to the fragment whenever the dialog button it is attached to is
 * clicked, whatever button or dialog state.
 */
package com.lw.recharge;

import android.content.DialogInterface;

import com.lw.data.LWGameSDKStatusCode;

final class DialogCloseListener implements DialogInterface.OnClickListener {

	private RechargeFragment fragment;

	DialogCloseListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		fragment.onPayResult(LWGameSDKStatusCode.PAY_FAIL);

	}

}
