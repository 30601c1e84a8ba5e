package com.zenbefen.android.factory.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.slide.SlideImageView;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Map;

/** The items of a list module's page, each a BaseItemView row styled by its cssid's list style. */
public class TDataAdapterTypeTwo extends DataListAdapter {

	private Context mContext;
	private FinalDb fdb;
	private Map<String, String> module_data;
	private Map<String, String> list_data;
	private String shouldShowSlideTitle;
	private int listType;
	private View headerView;

	/**
	 * isVodTypeTwo is not read; null items keeps the list the adapter already holds.
	 */
	public TDataAdapterTypeTwo(Context context, ArrayList items, FinalDb fdb, int isVodTypeTwo) {
		mContext = context;
		if (items != null) {
			this.items = items;
		}
		this.fdb = fdb;
	}

	public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
		this.module_data = module_data;
		this.list_data = list_data;
	}

	public void setShouldShowSlideTitle(String shouldShowSlideTitle) {
		this.shouldShowSlideTitle = shouldShowSlideTitle;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	/** The slide header of the list that shows these rows. */
	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public View getHeaderView() {
		return headerView;
	}

	/** Shows slides in the slide header, with their titles when shouldShowSlideTitle is "1". */
	public void setSlides(ArrayList<ItemBaseBean> slides) {
		((SlideImageView) headerView).setSlides(slides, ConvertUtils.toBoolean(shouldShowSlideTitle));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemBaseBean bean = (ItemBaseBean) items.get(position);
		BaseItemView itemView = (BaseItemView) convertView;
		// A new row only when none is recycled; a recycled convertView must be a BaseItemView
		// built here.
		if (itemView == null) {
			itemView = new BaseItemView(mContext);
			View.inflate(mContext, R.layout.list_item_layout, itemView);
			// Read only when a row is built, so the label stays removed from that row whatever
			// listType becomes.
			if (listType == 0) {
				// A list row marks its type with icons by the title; a waterfall card labels its image.
				View label = itemView.findViewById(R.id.img_type_tv);
				((ViewGroup) label.getParent()).removeView(label);
			}
			ListViewHolder holder = new ListViewHolder();
			itemView.initView(holder, itemView, fdb);
			itemView.setTag(holder);
		}
		// Holder of this row, whether new or recycled.
		ListViewHolder holder = (ListViewHolder) itemView.getTag();
		// These come before resetView and setData, so a recycled row takes this item's cssid and
		// module data before it is bound.
		itemView.setCssid(bean.getCssid());
		itemView.setModuleData(module_data, list_data);
		itemView.resetView(holder, itemView);
		if (listType != 0) {
			// A waterfall card takes half the screen's width.
			ViewGroup.LayoutParams params = holder.index_img.getLayoutParams();
			// Halves the size left by resetView: 300 x 200 becomes 150 x 100.
			params.width /= 2;
			params.height /= 2;
		}
		// List and position are set before setData binds the item.
		itemView.setList(items);
		itemView.setPosition(position);
		itemView.setData(holder, bean);
		return itemView;
	}
}
