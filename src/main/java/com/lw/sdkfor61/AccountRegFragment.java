/*
 * Supplies the view for the account-registration screen by inflating the layout resource named
 * lw_account_reg.
 */
package com.lw.sdkfor61;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lw.adapter.SdkUtils;

public final class AccountRegFragment extends Fragment
{

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		int layoutId = SdkUtils.getResourceId("lw_account_reg", "layout");
		// Inflates with no parent, so the layout root's own layout attributes are not resolved
		// against container.
		return inflater.inflate(layoutId, null);
	}
}
