/*
 * Two no-argument callbacks, onRefresh and onLoadMore, that a list calls on its listener.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

public interface IXListViewListener {

	void onRefresh();

	void onLoadMore();
}
