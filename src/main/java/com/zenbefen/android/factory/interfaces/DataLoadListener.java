/*
 * In MainActivity, isRefresh loads from offset 0 and otherwise appends after the rows shown.
 */
package com.zenbefen.android.factory.interfaces;

public interface DataLoadListener {

	void onLoadMore(DataListView listView, boolean isRefresh);
}
