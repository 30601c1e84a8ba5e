/*
 * Contract for a module screen's data list. A caller registers a DataLoadListener for page loads,
 * passes a view mapping with FinalDb and sets the tabs. It then calls show and adds getView to its
 * layout.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/** A module screen's data list. */
public interface BaseDataList {

	void setDataLoadListener(DataLoadListener dataLoadListener);

	void setMapping(ViewDataMapping mapping, FinalDb fdb);

	void setTabs(List<TabData> tabs);

	void show(boolean isLocal);

	View getView();

	void setShowHeader(boolean isShowHeader);

	int getPosition();

	boolean isNonLeftView();

	void reinit();

	void destory();

	void setListAdapterType(int type);

	View getCurrentListViewLayout();
}
