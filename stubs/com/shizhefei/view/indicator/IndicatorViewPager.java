package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small working replacement for the tab/pager indicator library (no registry here serves it),
 * written from its callers: the adapter's tabs go into the tab strip and its pages into the page
 * container; a tap on a tab shows its page and hides the others.
 */
public class IndicatorViewPager {
	private final ViewGroup indicatorView;
	private final ViewGroup pageContainer;

	public IndicatorViewPager(ViewGroup indicatorView, ViewGroup pageContainer) {
		this.indicatorView = indicatorView;
		this.pageContainer = pageContainer;
	}

	public void setAdapter(IndicatorViewPagerAdapter adapter) {
		indicatorView.removeAllViews();
		pageContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = adapter.getViewForTab(i, null, indicatorView);
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
				}
			});
			indicatorView.addView(tab);
			View page = adapter.getViewForPage(i, null, pageContainer);
			if (page != null)
				pageContainer.addView(page);
		}
		setCurrentItem(0);
	}

	public void setCurrentItem(int position) {
		for (int i = 0; i < pageContainer.getChildCount(); i++) {
			pageContainer.getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
			indicatorView.getChildAt(i).setSelected(i == position);
		}
	}

	public static abstract class IndicatorViewPagerAdapter {
		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract View getViewForPage(int position, View convertView, ViewGroup container);
	}
}
