/*
 * Wraps a pull-to-refresh XListView in a frame, with a centred spinner, a tap-to-retry failure
 * text and an empty image stacked over it, and switches among them as loads start, succeed or
 * fail. Pull-to-refresh, reaching the list end, the retry tap and sub-tab taps all go to the one
 * DataLoadListener as onLoadMore. The flag is true for a fresh load and false for a next page. The
 * caller reports back through showData or showFailure, which end the list's refresh and load-more
 * states. Header views pile up in one vertical layout placed after the list's own pull header, in
 * the order they are set.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.TDataAdapterTypeTwo;
import com.zenbefen.android.factory.views.tab.TabStrip;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

public class ListViewLayout extends FrameLayout implements DataListView, IXListViewListener {
	private final XListView listView;
	private final ProgressBar loadingView;
	private final TextView failureView;
	private final ImageView emptyView;
	private TabData tabData;
	private final LinearLayout headers;
	/**
	 * Last view given to setHeaderView; setAdapter passes it on to a TDataAdapterTypeTwo, so call
	 * setHeaderView first if that adapter should get it.
	 */
	private View header;
	/**
	 * Null until setAdapter; showData and firstLoad read it without a null check, so setAdapter
	 * must come before either.
	 */
	private DataListAdapter adapter;
	private DataLoadListener listener;

	public ListViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0, 0);
	}

	/**
	 * listTopMargin becomes the list's top padding via init, and bottomMargin its bottom padding,
	 * so rows scroll under whatever sits over those edges.
	 */
	public ListViewLayout(Context context, AttributeSet attrs, int listTopMargin, int bottomMargin) {
		super(context, attrs);
		listView = new XListView(context);
		listView.init(listTopMargin, 0);
		listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), bottomMargin);
		listView.setXListViewListener(this);
		headers = new LinearLayout(context);
		headers.setOrientation(LinearLayout.VERTICAL);
		// Added in the constructor so the layout precedes any adapter and sits right after
		// XListView's own pull header.
		listView.addHeaderView(headers);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Left visible from the start; only showData, or showFailure with nothing shown, hides it.
		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		failureView = new TextView(context);
		failureView.setText("加载失败,点击重试");
		failureView.setVisibility(GONE);
		failureView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry swaps the failure text for the spinner before asking the listener for a
				// fresh load, so a second tap cannot land on the text mid-load.
				failureView.setVisibility(GONE);
				loadingView.setVisibility(VISIBLE);
				if (listener != null) {
					listener.onLoadMore(ListViewLayout.this, true);
				}
			}
		});
		addView(failureView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		emptyView = new ImageView(context);
		emptyView.setVisibility(GONE);
		addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	public DataListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(DataListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
		if (adapter instanceof TDataAdapterTypeTwo) {
			((TDataAdapterTypeTwo) adapter).setHeaderView(header);
		}
	}

	@Override
	public void setListLoadCall(DataLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void setHeaderView(View view) {
		header = view;
		headers.addView(view);
	}

	@Override
	public void setRefreshTime(String time) {
		listView.setRefreshTime(time);
	}

	@Override
	public void updateRefreshTime() {
		// Passes the time as bare digits, which XListView.setRefreshTime recognises as
		// milliseconds and formats.
		setRefreshTime(System.currentTimeMillis() + "");
	}

	@Override
	public void showData(boolean isNet) {
		loadingView.setVisibility(GONE);
		// The empty image shows only for a network result that left the adapter empty; a local
		// result, with isNet false, never shows it, since a network load may still follow.
		emptyView.setVisibility(isNet && adapter.isEmpty() ? VISIBLE : GONE);
		// Pull and load-more states end only on a network result, so a local result leaves an open
		// pull header waiting for the network answer.
		if (isNet) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showFailure() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// With rows already shown, a failure only ends the refresh and load-more states and keeps
		// the rows; the failure text appears only when there is nothing to show.
		if (adapter == null || adapter.isEmpty()) {
			loadingView.setVisibility(GONE);
			failureView.setVisibility(VISIBLE);
		}
	}

	@Override
	public void setPullLoadEnable(boolean enable) {
		listView.setPullLoadEnable(enable);
	}

	@Override
	public XListView getListView() {
		return listView;
	}

	@Override
	public void onRefresh() {
		if (listener != null) {
			// A pull-down is a fresh load (true); reaching the list end below asks for the next
			// page (false).
			listener.onLoadMore(this, true);
		}
	}

	@Override
	public void onLoadMore() {
		if (listener != null) {
			listener.onLoadMore(this, false);
		}
	}

	@Override
	public void setModule_data(Map<String, String> module_data) {
	}

	@Override
	public void setColumnHeaderView(View view, final HogeActionBar actionBar, String name, int tagsize, String firstTitle) {
		((ListHeadViewForGZ) view).setTitles(name, firstTitle, tagsize);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the column header acts as a tap on the action bar's drop title, so it
				// runs whatever that title's click listener does.
				actionBar.getDropTitle().performClick();
			}
		});
		headers.addView(view);
	}

	@Override
	public void setSecondHeaderView(View view) {
		headers.addView(view);
	}

	@Override
	public void setCardHeaderView(View view) {
		headers.addView(view);
	}

	@Override
	public void setEmptyImage(int resId) {
		emptyView.setImageResource(resId);
	}

	@Override
	public void setLocal(boolean isLocal) {
	}

	@Override
	public void setTabData(TabData tabData) {
		this.tabData = tabData;
	}

	@Override
	public TabData getTabData() {
		return tabData;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setSubTagDates(final List<TabData> tabs, int top, int bottom) {
		TabStrip strip = new TabStrip(getContext());
		// Index -1 builds the tabs with none selected.
		strip.setTags(-1, tabs);
		strip.tabListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped tab's tag is its position in tabs; the adapter is emptied, redrawn
				// without ending refresh states, and the spinner is shown before a fresh load for
				// the chosen tab.
				tabData = tabs.get((Integer) v.getTag());
				adapter.clearData();
				showData(false);
				loadingView.setVisibility(VISIBLE);
				listener.onLoadMore(ListViewLayout.this, true);
			}
		};
		// The strip is 35dp high at top; the list's top padding becomes top + 35dp, e.g. top 50px
		// at density 1 gives 85px. Its bottom padding is replaced by bottom.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(35));
		params.topMargin = top;
		addView(strip, params);
		listView.setPadding(listView.getPaddingLeft(), top + Util.toDip(35), listView.getPaddingRight(), bottom);
	}

	@Override
	public void firstLoad() {
		// Loads only when the adapter has no rows, so calling it again after data arrived does
		// nothing.
		if (adapter.isEmpty()) {
			listener.onLoadMore(this, true);
		}
	}
}
