package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.views.xlistview.XListView;

public interface DataListView {

	DataListAdapter getAdapter();

	void setAdapter(DataListAdapter adapter);

	void setListLoadCall(DataLoadListener listener);

	void setHeaderView(View view);

	void setRefreshTime(String time);

	void updateRefreshTime();

	void showData(boolean isNet);

	void showFailure();

	void setPullLoadEnable(boolean enable);

	XListView getListView();
}
