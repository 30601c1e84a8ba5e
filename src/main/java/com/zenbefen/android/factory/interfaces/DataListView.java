package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

public interface DataListView {

	/**
	 * The adapter that onLoadMore appends pages to and clears on refresh.
	 */
	DataListAdapter getAdapter();

	void setAdapter(DataListAdapter adapter);

	void setListLoadCall(DataLoadListener listener);

	void setHeaderView(View view);

	/**
	 * Given the cached answer's save_time before the network answers.
	 */
	void setRefreshTime(String time);

	void updateRefreshTime();

	/**
	 * False for rows from the cache, true after a network answer.
	 */
	void showData(boolean isNet);

	void showFailure();

	/**
	 * Turned on only when the last page was full.
	 */
	void setPullLoadEnable(boolean enable);

	XListView getListView();

	void setModule_data(Map<String, String> module_data);

	void setColumnHeaderView(View view, HogeActionBar actionBar, String name, int tagsize, String firstTitle);

	void setSecondHeaderView(View view);

	void setCardHeaderView(View view);

	void setEmptyImage(int resId);

	void setLocal(boolean isLocal);

	void setTabData(TabData tabData);

	/** The column the list shows. */
	TabData getTabData();

	View getView();

	/** Shows a strip of sub-columns over the rows; a tap on one loads its items into the list. */
	void setSubTagDates(List<TabData> tabs, int top, int bottom);

	/** Loads the list when it has no rows yet. */
	void firstLoad();
}
