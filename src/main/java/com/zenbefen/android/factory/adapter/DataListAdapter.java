package com.zenbefen.android.factory.adapter;

import android.widget.ListAdapter;

import java.util.ArrayList;

public interface DataListAdapter extends ListAdapter {

	void clearData();

	void appendData(ArrayList items);
}
