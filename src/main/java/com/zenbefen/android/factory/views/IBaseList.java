package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Map;

/** A list row that binds an item to the views of a ListViewHolder, styled by the list style config. */
public interface IBaseList {

	void setList(ArrayList items);

	void setCssid(String cssid);

	void setParams(int params);

	/**
	 * TDataAdapterTypeTwo calls initView once when it builds a row; setCssid, setModuleData,
	 * resetView, setList, setPosition and setData on every bind, in that order.
	 */
	void initView(ListViewHolder holder, View convertView, FinalDb fdb);

	void setData(ListViewHolder holder, ItemBaseBean data);

	void setModuleData(Map<String, String> module_data, Map<String, String> listStyle_data);

	void resetView(ListViewHolder holder, BaseItemView baseView);

	void setImageSize();

	void setListener(ListViewHolder holder);

	void setPosition(int position);

	void changeTextColorOfListener(TextView textView, int color);
}
