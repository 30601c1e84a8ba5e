/*
 * Builds the launcher screen for the "news" module and feeds its pages. It injects the module sign
 * before the base class reads it, then builds a multi-column list view from the module's attrs.
 * Next it fetches the column api and turns each column into a tab whose tag is its TagBean. Each
 * page's list calls onLoadMore, which builds an items url from the column id and offset. On a
 * refresh of an empty list it first shows the FinalDb answer cached under that url, then fetches
 * the slides and the items, and caches a refresh answer.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.TagSortUtil2;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MultipleDataListTypeTwo;
import com.zenbefen.android.factory.view.TDataAdapterTypeTwo;

import java.util.ArrayList;
import java.util.List;

/** The launcher: the columns of the list module "news" as pages of their items. */
public class MainActivity extends BaseSimpleActivity implements DataLoadListener, TagSortUtil2.ITagSort2 {

	private MultipleDataListTypeTwo listView;
	private List<TabData> tabs = new ArrayList<TabData>();
	/**
	 * Shared by the column request and every failed items request, so both show the same
	 * connection toast.
	 */
	private DataRequestUtil.ErrorResponseListener connectionError = new DataRequestUtil.ErrorResponseListener() {

		@Override
		public void errorResponse(String error) {
			showToast(R.string.error_connection, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, because BaseSimpleActivity.onCreate reads "sign" from
		// the intent extras to load module_data and api_data.
		getIntent().putExtra("sign", "news");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		// isShowColumn falls back to "1" when the attr is missing or empty.
		listView = new MultipleDataListTypeTwo(this,
				ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowColumn", "1")),
				module_data.get("attrs/showSlideTitle"), module_data, actionBar);
		listView.setListType(ConfigureUtils.getMultiNum(module_data, "attrs/listType", 0));
		listView.setDataLoadListener(this);
		listView.setTabListener(this);
		listView.setMapping(null, fdb);
		listView.setContentView(listView);
		((ViewGroup) findViewById(R.id.main_content)).addView(listView);
		listView.requestFocus();
		mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "column"), new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				ArrayList<TagBean> tags = JsonUtil.getTagBeanList(response);
				// With no columns no tabs are set and the list is never shown.
				if (tags == null || tags.isEmpty()) {
					return;
				}
				// Each tab keeps its TagBean as tag; onLoadMore reads the column id back from it.
				for (TagBean tag : tags) {
					tabs.add(new TabData(tag.getName(), tag));
				}
				listView.setNetList(tags);
				listView.setTabs(tabs);
				listView.show(false);
				listView.onPageSelected(0);
			}
		}, connectionError);
	}

	/** A column chosen in the column panel: its page, or in the drop styles the one page showing it. */
	@Override
	public void onTagSelected(int position) {
		if (ConfigureUtils.getMultiValue(module_data, "attrs/columnStyle", "").startsWith("drop")) {
			// Works on a copy so tabs keeps the original order and position always indexes into
			// it. Example: tabs [A,B,C] and position 2 give [C,A,B].
			List<TabData> chosen = new ArrayList<TabData>(tabs);
			chosen.add(0, chosen.remove(position));
			listView.setTabs(chosen);
			listView.show(false, true);
			listView.onPageSelected(0);
		} else {
			// Other column styles keep every page and only move the pager.
			listView.viewPager.setCurrentItem(position);
		}
	}

	@Override
	public void onLoadMore(final DataListView list, final boolean isRefresh) {
		final DataListAdapter adapter = list.getAdapter();
		Object tag = list.getTabData().getTag();
		// A tab whose tag is not a TagBean yields "&column_id=" with no id.
		String column = "&column_id=" + (tag instanceof TagBean ? ((TagBean) tag).getId() : "");
		// A refresh asks from offset 0, and a load more from the rows already shown. With 20 rows
		// that is "&offset=20". The url is also the cache key, so only offset-0 answers are ever
		// cached.
		final String url = ConfigureUtils.getUrl(api_data, "items") + column + "&offset=" + (isRefresh ? 0 : adapter.getCount());
		// Cached rows go in only when the list is empty, so they never stack on rows already
		// shown.
		if (isRefresh && adapter.isEmpty()) {
			DBListBean cached = (DBListBean) Util.find(fdb, DBListBean.class, url);
			if (cached != null) {
				list.setRefreshTime(cached.getSave_time());
				adapter.appendData(ItemBaseBean.parse(cached.getData()));
				list.showData(false);
			}
		}
		// Slides are fetched only on refresh, with no error listener. The list's adapter must be a
		// TDataAdapterTypeTwo for the cast.
		if (isRefresh) {
			mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "slide") + column, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					((TDataAdapterTypeTwo) adapter).setSlides(ItemBaseBean.parse(response));
				}
			}, null);
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// An invalid answer shows the failure state and leaves both the cache and the rows
				// untouched.
				if (!ValidateHelper.isValidData(mActivity, response)) {
					list.showFailure();
					return;
				}
				ArrayList<ItemBaseBean> items = ItemBaseBean.parse(response);
				// The answer is saved first, then the rows are cleared. This drops any cached rows
				// shown above before the fresh page is appended.
				if (isRefresh) {
					Util.save(fdb, DBListBean.class, response, url);
					adapter.clearData();
					list.updateRefreshTime();
				}
				adapter.appendData(items);
				// A page shorter than Variable.DEFAULT_COUNT is treated as the last one, so
				// pull-to-load is turned off.
				list.setPullLoadEnable(items.size() >= Variable.DEFAULT_COUNT);
				list.showData(true);
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// Shows the list's failure state as well as the shared toast.
				list.showFailure();
				connectionError.errorResponse(error);
			}
		});
	}
}
