/*
 * Finishes the activity that hosts the given UpdateFragment; the update dialog uses it for its
 * cancel button.
 */
package com.lw.sdkfor61;

import android.content.DialogInterface;

final  class UpdateCancelListener implements DialogInterface.OnClickListener {

	private UpdateFragment owner;

	UpdateCancelListener(UpdateFragment updateFragment) {
		owner = updateFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.getActivity().finish();
	}

}
