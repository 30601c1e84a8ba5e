/*
 * Inflates a given layout that must hold a TabStrip, a sort TextView, a sort top layout and a
 * ViewPager under those ids, then pages through the views list beneath the tabs. Tab taps move the
 * pager and page changes move the tab selection, keeping both in step. The columnStyle read from
 * module_data adds a mirror strip over the frame for "around". The sort button and the action
 * bar's drop title both call openColumnSort, a hook that does nothing here and is meant for
 * subclasses.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages swiped sideways under a tab strip of their titles; the strip's sort button and the action
 * bar's drop title open the column panel (openColumnSort).
 */
public class SimplePagerView extends FrameLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Height of the mirror strip added for the "around" column style.
	 */
	protected final int SMALLTABHIGHT = Util.toDip(30);
	protected Map<String, String> module_data;
	protected boolean isShowColumn;
	protected ColumnStyleEnum columnStyle;
	protected HogeActionBar actionBar;
	protected View tabPagerView;
	protected TabStrip tabLayout;
	protected TextView tab_right_sort;
	protected View tab_sort_top_layout;
	public ViewPager viewPager;
	protected List<View> views = new ArrayList<View>();
	protected Handler handler = new Handler();

	public SimplePagerView(Context context, int layout, Map<String, String> module_data, HogeActionBar actionBar) {
		super(context);
		this.module_data = module_data;
		this.actionBar = actionBar;
		// valueOf throws IllegalArgumentException if the configured value is not one of the enum's
		// names; "Default" is used when none is configured.
		columnStyle = ColumnStyleEnum.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/columnStyle", "Default"));
		// Inflated against this frame for its layout params but not attached, then added
		// explicitly.
		tabPagerView = LayoutInflater.from(context).inflate(layout, this, false);
		addView(tabPagerView);
		tabLayout = (TabStrip) tabPagerView.findViewById(R.id.tab_layout);
		tab_right_sort = (TextView) tabPagerView.findViewById(R.id.tab_right_sort);
		tab_sort_top_layout = tabPagerView.findViewById(R.id.tab_sort_top_layout);
		viewPager = (ViewPager) tabPagerView.findViewById(R.id.viewPager);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Shows the View object held in views; a view has one parent, so destroyItem must
				// remove it before it can be shown again.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Views still in the list keep their index so the pager keeps them; views dropped
				// by setViews get POSITION_NONE and are removed.
				return views.contains(object) ? views.indexOf(object) : POSITION_NONE;
			}
		});
		viewPager.setOnPageChangeListener(this);
		tabLayout.tabListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the tab's position as set by TabStrip.setTags.
				viewPager.setCurrentItem((Integer) v.getTag());
			}
		};
		if (columnStyle == ColumnStyleEnum.around) {
			// Added after tabPagerView, so it is drawn over the top of the frame; setTags and
			// select on tabLayout forward to it.
			tabLayout.mirror = new TabStrip(context);
			tabLayout.mirror.tabListener = tabLayout.tabListener;
			addView(tabLayout.mirror, LayoutParams.MATCH_PARENT, SMALLTABHIGHT);
		}
		OnClickListener sort = new OnClickListener() {

			@Override
			public void onClick(View v) {
				openColumnSort();
			}
		};
		tab_right_sort.setOnClickListener(sort);
		// Replaces any click listener on the drop title, so a column header from
		// ListViewLayout.setColumnHeaderView with this action bar also opens the column panel.
		actionBar.getDropTitle().setOnClickListener(sort);
	}

	public void setViews(List<View> views) {
		this.views = views;
		viewPager.getAdapter().notifyDataSetChanged();
	}

	public TabStrip getTagLayout() {
		return tabLayout;
	}

	@Override
	public void onPageSelected(int position) {
		tabLayout.select(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	protected void openColumnSort() {
	}
}
