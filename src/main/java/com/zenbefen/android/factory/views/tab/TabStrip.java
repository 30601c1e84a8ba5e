/*
 * A sideways-scrolling row of TextView tabs built from TabData titles; select colours the chosen
 * one, toggles its underline and scrolls it into view. Each tab's tag is its position, and a tap
 * selects it before calling tabListener. setTags and select both pass through to the mirror strip,
 * so it copies the tabs and the selection.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/** A row of tab titles that scrolls sideways; the chosen one is coloured and underlined. */
public class TabStrip extends LinearLayout {

	/** Told of a tap on a tab, whose tag is its position. */
	public OnClickListener tabListener;
	/** A second strip shown with the same tabs and selection, hidden for one tab. */
	public TabStrip mirror;
	private final HorizontalScrollView scroll;
	private final LinearLayout tabs;
	/**
	 * Last selected position; -1 means none, as ListViewLayout passes when building sub-tabs.
	 */
	private int position;
	/**
	 * 0 lets each tab wrap its text; 1 spreads them. Set it before setTags, which reads it for
	 * each tab.
	 */
	private int showType;
	private boolean underLineVisible = true;

	public TabStrip(Context context) {
		this(context, null);
	}

	public TabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.parseColor("#f2f2f2"));
		scroll = new HorizontalScrollView(context);
		scroll.setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		scroll.addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// Weight 1 gives the scroll the whole strip width.
		addView(scroll, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/** 1 spreads the tabs evenly over the width. */
	public void setShowType(int showType) {
		this.showType = showType;
		// Fill-viewport stretches the tab row to the scroll's width so weighted tabs can share it.
		scroll.setFillViewport(showType == 1);
	}

	public void setTags(int index, List<TabData> tabData) {
		// Old tabs are removed first, so calling again rebuilds rather than appends.
		tabs.removeAllViews();
		for (int i = 0; i < tabData.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(tabData.get(i).getTitle());
			tab.setTextSize(15);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
			tab.setTag(i);
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					select((Integer) v.getTag());
					if (tabListener != null) {
						tabListener.onClick(v);
					}
				}
			});
			// The weight is showType: with 0 tabs wrap and weigh nothing; with 1 each gets 0 width
			// and weight 1, e.g. 4 tabs take a quarter each.
			tabs.addView(tab, new LayoutParams(showType == 1 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, showType));
		}
		if (mirror != null) {
			mirror.setTags(index, tabData);
			mirror.setVisibility(tabData.size() > 1 ? VISIBLE : GONE);
		}
		select(index);
	}

	public void select(int position) {
		this.position = position;
		if (mirror != null) {
			mirror.select(position);
		}
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			boolean selected = i == position;
			tab.setTextColor(selected ? Color.parseColor("#1e88e5") : Color.DKGRAY);
			// Only the underline bit is set or cleared, keeping the tab's other paint flags.
			tab.setPaintFlags(selected && underLineVisible ? tab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
					: tab.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			if (selected) {
				// Scrolls to the tab's left edge, which is read from the last layout pass.
				scroll.smoothScrollTo(tab.getLeft(), 0);
			}
		}
	}

	public int getPostion() {
		return position;
	}

	public void setUnderLineVisible(boolean visible) {
		underLineVisible = visible;
		// Re-applies the current selection so the underline change shows at once.
		select(position);
	}
}
