/*
 * Supplies the tab labels and page views for the IndicatorViewPager in RegisterFragment. The tab
 * count and labels both come from the "lw_reg_tabs" string array. Page views are made by calling
 * onCreateView on new OneKeyRegFragment and AccountRegFragment objects directly. Each page then
 * hands its widgets to the owner fragment so their clicks reach RegisterFragment.onClick. Only
 * positions 0 and 1 build a view; any other position returns convertView unchanged.
 */
package com.lw.sdkfor61;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lw.adapter.SdkUtils;

import com.shizhefei.view.indicator.IndicatorViewPager;

final class RegisterPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter{
	private RegisterFragment owner;

	public RegisterPagerAdapter(RegisterFragment registerFragment) {
		this.owner=registerFragment;
	}
	

	@Override
	public int getCount() {
		return owner.getResources().getStringArray(SdkUtils.getResourceId("lw_reg_tabs", "array")).length;
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.getActivity()).inflate(SdkUtils.getResourceId("lw_reg_tab_top", "layout"), container, false);
		}
		// The cast requires the root of lw_reg_tab_top to be a TextView.
		TextView textView = (TextView) convertView;
		textView.setText(owner.getResources().getStringArray(SdkUtils.getResourceId("lw_reg_tabs", "array"))[position]);
		return convertView;
	}

	@Override
	public View getViewForPage(int position, View convertView, ViewGroup container) {
		switch (position) {
		case 0:
			if (convertView == null) {
				OneKeyRegFragment oneKeyRegFragment = new OneKeyRegFragment();
				// Those fragment objects are used only to inflate their layout and are never added
				// to a fragment manager here.
				convertView=oneKeyRegFragment.onCreateView(LayoutInflater.from(owner.getActivity()), null, null);
			}
			// This also runs when convertView is reused, so the owner's fields always point at the
			// page view in use.
			owner.initViews(convertView);
			break;
		case 1:
			if (convertView == null) {
				AccountRegFragment accountRegFragment = new AccountRegFragment();
				convertView=accountRegFragment.onCreateView(LayoutInflater.from(owner.getActivity()), null, null);
			}
			owner.accountEdit = (EditText) convertView.findViewById(SdkUtils.getResourceId("lw_account_reg_account_et", "id"));
			owner.accountPassEdit = (EditText) convertView.findViewById(SdkUtils.getResourceId("lw_account_reg_pass_et", "id"));
			owner.accountFinishButton = (Button) convertView.findViewById(SdkUtils.getResourceId("lw_acccount_reg_finish_bt", "id"));
			owner.accountFinishButton.setOnClickListener(owner);
			break;
		default:
			break;
		}
		return convertView;
	}
	
	
}
