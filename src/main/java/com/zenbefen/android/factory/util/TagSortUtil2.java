/*
 * Shows a panel of columns inside emptyView and reports which one the user taps. setHeaderView
 * must come before update, since update also switches the sort button, top layout and pager along
 * with the panel. While shown, the panel lists netList when it has items, else tagList, and marks
 * the entry whose id equals that of tagList at index. A tap closes the panel first, then passes
 * the tapped row's position in the listed list to the ITagSort2 listener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * The column panel: lists the columns over the pages, the current one marked; a tap on one closes
 * it and hands its position to ITagSort2.
 */
public class TagSortUtil2 {

	public interface ITagSort2 {
		void onTagSelected(int position);
	}

	private List<TagBean> tagList;
	private List<TagBean> netList;
	private int index;
	private LinearLayout emptyView;
	private Context context;
	private ITagSort2 listener;
	private TextView sortButton;
	private View topLayout;
	private View viewPager;
	/**
	 * Whether the panel is open; setNetList reads it to redraw a panel that is already open.
	 */
	private boolean show;

	public TagSortUtil2(List<TagBean> tagList, LinearLayout emptyView, Context context, int index, ITagSort2 listener,
			FinalDb fdb, String sign) {
		this.tagList = tagList;
		this.emptyView = emptyView;
		this.context = context;
		this.index = index;
		this.listener = listener;
	}

	public void setTagList(List<TagBean> tagList, int index) {
		this.tagList = tagList;
		this.index = index;
	}

	public void setHeaderView(TextView sortButton, View topLayout, View viewPager) {
		this.sortButton = sortButton;
		this.topLayout = topLayout;
		this.viewPager = viewPager;
	}

	public void initPopWindow() {
		emptyView.setBackgroundColor(Color.WHITE);
		emptyView.setClickable(true);
	}

	/** All the columns, listed in place of the pages' own when not empty. */
	public void setNetList(List<TagBean> netList) {
		this.netList = netList;
		if (show) {
			showList();
		}
	}

	/** Opens the panel marking the column at index, or with toggle closes it when open. */
	public boolean update(boolean toggle, int index) {
		// With toggle the state flips, and index changes only when it is not negative; without
		// toggle, index -1 closes the panel and any other value opens it at that index.
		show = toggle ? !show : index >= 0;
		if (index >= 0) {
			this.index = index;
		}
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		topLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the pager's space in the layout while the panel shows.
		viewPager.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		sortButton.setText(show ? "▲" : "▼");
		if (show) {
			showList();
		}
		return show;
	}

	public boolean stateIsShow() {
		return show;
	}

	private void showList() {
		List<TagBean> list = netList != null && !netList.isEmpty() ? netList : tagList;
		// An index past the end of tagList leaves current null, so no row is marked.
		String current = index < tagList.size() ? tagList.get(index).getId() : null;
		emptyView.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			TextView item = new TextView(context);
			boolean marked = list.get(i).getId().equals(current);
			item.setText(list.get(i).getName() + (marked ? " ✓" : ""));
			item.setTextSize(16);
			item.setTextColor(marked ? Color.parseColor("#1e88e5") : Color.DKGRAY);
			item.setPadding(Util.toDip(16), Util.toDip(12), Util.toDip(16), Util.toDip(12));
			item.setTag(i);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					update(true, -1);
					listener.onTagSelected((Integer) v.getTag());
				}
			});
			emptyView.addView(item);
		}
	}
}
