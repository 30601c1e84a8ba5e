/*
 * Keeps a list's rows in one raw list that subclasses draw in getView; an item's id is its
 * position.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/** A list's rows, appended page by page. */
public abstract class DataListAdapter extends BaseAdapter {

	protected ArrayList items = new ArrayList();

	/**
	 * Does not notify the view, so a caller appends a page right after, as a refresh does.
	 */
	public void clearData() {
		items.clear();
	}

	public void appendData(ArrayList items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
