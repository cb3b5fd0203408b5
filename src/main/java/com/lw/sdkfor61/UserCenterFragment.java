/*
 * A user center screen with account, forum and help tabs in a FragmentTabHost. It also has a title
 * bar that follows the selected tab and a back button that finishes the activity. The tab titles
 * serve both as tab ids and as indicator text, and onTabChanged matches the id against them to
 * choose the title string. setCurrentTab must be called before onCreateView to take effect.
 */
package com.lw.sdkfor61;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.lw.adapter.SdkUtils;

import com.lw.usercenter.AccountFragment;
import com.lw.usercenter.ForumFragment;
import com.lw.usercenter.HelpFragment;

public final class UserCenterFragment extends Fragment implements
		View.OnClickListener, TabHost.OnTabChangeListener {

	private TextView titleView;
	/**
	 * tabClasses, tabTitles and the drawable array in onCreateView are parallel: the loop runs
	 * over tabClasses.length and indexes the others by i, so a new tab must be added to all three.
	 */
	private Class[] tabClasses = { AccountFragment.class, ForumFragment.class,
			HelpFragment.class };
	private String[] tabTitles = { "账户", "论坛", "帮助",  };

	private FragmentTabHost tabHost;
	private LayoutInflater inflater;
	private int currentTab=0;

	public void setCurrentTab(int currentTab){
		this.currentTab = currentTab;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == SdkUtils.getResourceId("back_to_game_bt", "id")) {
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(SdkUtils.getResourceId("lw_user_main_ui", "layout"), null);
		this.inflater = LayoutInflater.from(getActivity());
		tabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		titleView = (TextView) view.findViewById(SdkUtils.getResourceId("lw_view_title_tv", "id"));
		// Tab fragments are placed in the realtabcontent container through the activity's fragment
		// manager.
		tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(),
				SdkUtils.getResourceId("realtabcontent", "id"));
		// The listener is registered before the tabs are added, so any selection made during setup
		// also updates the title.
		tabHost.setOnTabChangedListener(this);
		for (int i = 0, len = tabClasses.length; i < len; i++) {
			TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]);

				int tabIndicatorImgId[] = {
						SdkUtils.getResourceId("lw_tab_account_btn", "drawable"),
						SdkUtils.getResourceId("lw_tab_strategy_btn", "drawable"),
						SdkUtils.getResourceId("lw_tab_help_btn", "drawable") };
				int layoutId = SdkUtils.getResourceId("lw_tab_item_view", "layout");
				View tabIndicator = this.inflater.inflate(layoutId, null);
				ImageView icon = (ImageView) tabIndicator.findViewById(SdkUtils
						.getResourceId("imageview", "id"));
				icon.setImageResource(tabIndicatorImgId[i]);
				TextView title = (TextView) tabIndicator.findViewById(SdkUtils
						.getResourceId("textview", "id"));
				title.setText(tabTitles[i]);
				spec = spec.setIndicator(tabIndicator);
			tabHost.addTab(spec, tabClasses[i], null);
			// Child i of the tab widget is the indicator just added by addTab, so each tab gets
			// the selector background.
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(SdkUtils.getResourceId("lw_selector_tab_background", "drawable"));

		}	
		tabHost.setCurrentTab(this.currentTab);
		((TextView) view.findViewById(SdkUtils.getResourceId("back_to_game_bt", "id")))
				.setOnClickListener(this);
		return view;
	}

	@Override
	public void onTabChanged(String tabId) {
		// 标题栏改变
		if(tabTitles[0].equals(tabId)){
			int resId = SdkUtils.getResourceId("lw_platform", "string");
			this.titleView.setText(resId);
		}else
		if(tabTitles[1].equals(tabId)){
			int resId = SdkUtils.getResourceId("lw_forum", "string");
			this.titleView.setText(resId);
		}else
		if(tabTitles[2].equals(tabId)){
			int resId = SdkUtils.getResourceId("lw_help_center", "string");
			this.titleView.setText(resId);
		}
	}

}
