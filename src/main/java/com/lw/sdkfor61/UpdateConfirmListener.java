/*
 * Handles the update dialog's confirm button. It opens updateUrl with an ACTION_VIEW intent, so
 * the system picks an app to open it, then finishes the activity that hosts the UpdateFragment.
 */
package com.lw.sdkfor61;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	private final String updateUrl;
	
	private UpdateFragment owner;
	
	 UpdateConfirmListener(UpdateFragment updateFragment, String updateUrl){
		owner = updateFragment;
		this.updateUrl = updateUrl;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse(updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		owner.getActivity().startActivity(intent);
		owner.getActivity().finish();
	}

}
