/*
 * Shows a DataListAdapter's rows in columnCount vertical columns side by side, by giving the list
 * a wrapper adapter with a single row that holds every column. Row i goes to column i %
 * columnCount, so with 3 columns rows 0, 3 and 6 stack in the first. The layout still keeps the
 * outer adapter for getAdapter and showData, and an observer re-renders the wrapper whenever the
 * outer adapter reports a change.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/** A list whose rows stand in columns, one after the other, each column as high as its rows. */
public class WaterFallViewLayout extends ListViewLayout {

	/**
	 * Must be at least 1, since getView takes i % columnCount; a change shows the next time the
	 * row is built.
	 */
	private int columnCount = 1;

	public WaterFallViewLayout(Context context, AttributeSet attrs, int listTopMargin, int bottomMargin) {
		super(context, attrs, listTopMargin, bottomMargin);
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	@Override
	public void setAdapter(final DataListAdapter adapter) {
		super.setAdapter(adapter);
		final BaseAdapter columns = new BaseAdapter() {

			@Override
			public int getCount() {
				// One row holding all columns when there is data, none when empty, so the list
				// shows no empty wrapper row.
				return adapter.isEmpty() ? 0 : 1;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The whole row, every column and child, is rebuilt from the outer adapter on each
				// call.
				LinearLayout row = new LinearLayout(getContext());
				for (int i = 0; i < columnCount; i++) {
					LinearLayout column = new LinearLayout(getContext());
					column.setOrientation(LinearLayout.VERTICAL);
					row.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				}
				for (int i = 0; i < adapter.getCount(); i++) {
					ViewGroup column = (ViewGroup) row.getChildAt(i % columnCount);
					column.addView(adapter.getView(i, null, column));
				}
				return row;
			}
		};
		// Without this the list would keep the stale wrapper row, since it no longer watches the
		// outer adapter directly.
		adapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				columns.notifyDataSetChanged();
			}
		});
		// Replaces the adapter that super.setAdapter put on the list; the layout's own adapter
		// field still holds the outer one.
		getListView().setAdapter(columns);
	}
}
