/*
 * Shows a horizontal pager of content lists with one DataListView per column tab, or one page for
 * the drop column styles. The setters (tabs, database, load listener, list type) must be called
 * before show(), which builds or reuses list views in dataViews and rebuilds tagBeans in page
 * order. Pages are keyed by their tag id when the tab carries a TagBean with an id, and otherwise
 * by the page index as a string; onPageSelected uses the same rule to trigger the first load and
 * bind the action bar. Columns that have second-level columns fetch them over the network, and
 * openColumnSort creates the column-sort popup lazily, which the back key can close.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.TagSortUtil2;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListHeadViewForGZ;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.WaterFallViewLayout;
import com.zenbefen.android.factory.views.slide.SlideImageView;
import com.zenbefen.android.factory.views.tab.ColumnStyleEnum;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 可配多个tab pager的数据list界面模板，支持二级栏目
 */
public class MultipleDataListTypeTwo extends SimplePagerView implements BaseDataList
{
	private TagSortUtil2.ITagSort2 listener;
	private Context mContext;
	/**
	 * Page cache keyed by tag id, or by the index string for tabs without an id; show() and
	 * onPageSelected must use the same key rule or lookups return null.
	 */
	private HashMap<String, DataListView> dataViews = new HashMap<String, DataListView>();
	private FinalDb fdb;
	private DataLoadListener dataLoadListener;
	private List<TabData> tabs;
	/**
	 * Current page position, written by onPageSelected and setIndex; show() uses it to choose the
	 * selected tab, falling back to dynamicChangeIndex when it is 0.
	 */
	public int index;
	private int dynamicChangeIndex;
	private String fid;
	private String name;
	public static final int LIST_WATERFALLSFLOW = 1 ; //瀑布流
	public static final int LIST_WATERFALLSFLOW2 = 2 ; //瀑布流 紧凑
	/* 2级子栏目 */
	private String haveSecondColumn;
	/* 是否显示焦点图标题 */
	private String shouldShowSlideTitle;
	/** 列表样式配置 */
	private Map<String, String> list_data;
	/**
	 * Header view taken from the first page's adapter in onPageSelected; reinit and destory only
	 * check whether it is set.
	 */
	private View staticSlideImageView;

	private TagSortUtil2 sortUtil;
	
	/**
	 * Compared with LIST_WATERFALLSFLOW and LIST_WATERFALLSFLOW2 in show(); both give a two-column
	 * waterfall, any other value a plain list.
	 */
	private int listType ;
	//顶部新增栏目的大小以及高度
	private int listTopMargin = 0;
	//底部bottombar偏移值
	private int  bottomMargin = 20;
	
	private LinearLayout empty_view;
	
	private List<TagBean> net_list = new ArrayList<TagBean>();
	
	/**点播样式 老版点播--0   新版点播--1***/
	private int isVodTypeTwo;
	
	/**
	 * Holds the TagBean of each built page, added only for tabs whose tag is a TagBean, in page
	 * order; show() replaces it on every call.
	 */
	private ArrayList<TagBean> tagBeans = new ArrayList<>();
	
	public MultipleDataListTypeTwo(Context context, boolean isShowColumn, String shouldShowSlideTitle, Map<String, String> module_data, HogeActionBar actionBar) {
		super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
		mContext = context;
		this.isShowColumn = isShowColumn;
		listTopMargin = Util.toDip(0);
		RelativeLayout.LayoutParams lpTab = (RelativeLayout.LayoutParams)tabLayout.getLayoutParams();
		lpTab.topMargin = listTopMargin;
		tabLayout.setLayoutParams(lpTab);
		empty_view = (LinearLayout) tabPagerView.findViewById(R.id.empty_view);
		this.shouldShowSlideTitle = shouldShowSlideTitle;
		// Without module data there is no list style map, and the adapter receives null.
		this.list_data = null == module_data ? null : ConfigureUtils.toMap(module_data.get("_listStyleSet"));
		isVodTypeTwo = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "navToNewVodDetail", 0);

	}

	@Override
	public void setDataLoadListener(DataLoadListener dataLoadListener) {
		this.dataLoadListener = dataLoadListener;
	}
	
	public void setListType(int listType) {
		this.listType = listType ;
	}

	public void setTabListener(TagSortUtil2.ITagSort2 listener) {
		this.listener = listener;
	}

	public void setDynamicChangeTabIndex(int index) {
		this.dynamicChangeIndex = index;
	}
	
	public void setNetList(List<TagBean> net_list){
		this.net_list = net_list;
	}

	@Override
	public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
		this.fdb = fdb;
	}

	@Override
	public void setTabs(List<TabData> tabs) {
		this.tabs = tabs;
	}

	@Override
	public void show(boolean isLocal) {
		show(isLocal, false);
	}

	/**
	 * When isChangedTab is true, the top margin is not recomputed from the column style, and the
	 * cache is emptied so every page gets a new list view. Example: three tabs, Default style,
	 * columns shown: margin 35dp, three pages built on the first call and reused by the next call
	 * with the same tabs.
	 */
	public void show(boolean isLocal, boolean isChangedTab) {
		if (!isChangedTab) {
			if (isShowColumn && columnStyle == ColumnStyleEnum.Default) {
				listTopMargin = Util.toDip(35);
			} else if (isShowColumn && columnStyle == ColumnStyleEnum.around) {
				listTopMargin = SMALLTABHIGHT;
			}
		}

		if (isShowColumn) {
			if ("1".equals(module_data.get("attrs/columnAverage"))) {
				tabLayout.setShowType(1);
			}
			// With a single tab the tab bar is hidden and lists start at the top, overriding the
			// margin chosen above.
			if (tabs.size()<=1){//单个栏目不显示顶部栏目
				listTopMargin = 0;
				tabLayout.setVisibility(View.GONE);
			}else{
				tabLayout.setVisibility(View.VISIBLE);
			}
		} else {// 不显示栏目
			// Without columns a single placeholder tab gives exactly one page.
			tabs = new ArrayList<TabData>();
			tabs.add(new TabData("NO", "NO"));
			tabLayout.setVisibility(View.GONE);
		}

		if (views == null) {
			views = new ArrayList<View>();
		}

		List<View> newViews = new ArrayList<View>();

		int tabpagersize = tabs.size();
		switch (columnStyle) {
		case drop:
		case drop_fullpop:
		case drop_nopop:
			// Drop styles always show one page; switching columns goes through the drop header
			// instead of swiping, though the full tab count is still passed on below.
			tabpagersize = 1;
			break;

		default:
			break;
		}
		// Only the Default style keeps the tab strip; every other style hides it and the action
		// bar divider.
		if (columnStyle != ColumnStyleEnum.Default) {
			tabLayout.setVisibility(View.GONE);
			actionBar.hideDivider();
		}
		if (isChangedTab) {
			dataViews.clear();
			dataViews = new HashMap<String, DataListView>();
		}
		tagBeans.clear();
		tagBeans = new ArrayList<>();

		for (int i = 0; i < tabpagersize; i++) {
			TabData mTabData = tabs.get(i);
			TagBean tagBean = null;
			if(mTabData.getTag() instanceof TagBean){
				tagBean = (TagBean) mTabData.getTag();
			}
			DataListView listView;
			// Pages beyond the number of cached views get a new list view; earlier ones are looked
			// up again. Example: a first show with 3 tabs and an empty cache builds 3 new views.
			if (i >= dataViews.size()) {
				// Reset per new view so the menu height is not added twice; in tabbed main UI the
				// menu's actual height in dp (falling back to menuHeight) is added to the base 20.
				bottomMargin = 20;
				if(ConfigureUtils.mainUI == MainUI.tabbed){
					bottomMargin += Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuHeight", 1)));
				}
				if (listType == LIST_WATERFALLSFLOW) {
					listView = new WaterFallViewLayout(mContext, null, listTopMargin,bottomMargin);
					((View)listView).setPadding(Util.toDip(2), 0, Util.toDip(2), 0);
					((WaterFallViewLayout) listView).setColumnCount(2);
				}else if(listType == LIST_WATERFALLSFLOW2){
					listView = new WaterFallViewLayout(mContext, null, listTopMargin,bottomMargin);
					((View)listView).setPadding(Util.toDip(2), 0, Util.toDip(2), 0);
					((WaterFallViewLayout) listView).setColumnCount(2);
				}else {
					listView = new ListViewLayout(getContext(), null, listTopMargin,bottomMargin);
				}

				// The drop_fullpop style never loads second-level columns.
				if (columnStyle != ColumnStyleEnum.drop_fullpop) {
					if (tagBean != null) {
						if (ConvertUtils.toBoolean(tagBean.getHaveSecondColumn())) {
							listView.setModule_data(module_data);
							loadSubTag(listView, tagBean);
						}
					} else {
						// A tab without a TagBean falls back to the view's own haveSecondColumn,
						// fid and name to build the request.
						if (ConvertUtils.toBoolean(haveSecondColumn)) {
							listView.setModule_data(module_data);
							tagBean = new TagBean();
							tagBean.setId(fid);
							tagBean.setName(name);
							loadSubTag(listView, tagBean);
						}
					}
				}

				listView.setListLoadCall(dataLoadListener);
				int tagsize;
				// A single tab reports 0 tags to the drop header, so it gets no switch indicator.
				if (tabs != null && tabs.size() > 1) {
					tagsize = tabs.size();
				} else {
					tagsize = 0;
				}

				if (columnStyle == ColumnStyleEnum.drop) {
					listView.setColumnHeaderView(getColumnHeadView(), actionBar, ConfigureUtils.getMultiValue(module_data, "name", ""), tagsize, tabs.get(0).getTitle());
				} else if (columnStyle == ColumnStyleEnum.drop_nopop) {
					actionBar.setDividerVisible(true);
					TextView droptitle = actionBar.getDropTitle();
					droptitle.setText(tabs.get(0).getTitle());
					ListHeadViewForGZ.setDropRightImg(mContext, 1, tagsize, actionBar);
				} else if (columnStyle == ColumnStyleEnum.drop_fullpop) {
					actionBar.setDividerVisible(true);
					TextView droptitle = actionBar.getDropTitle();
					droptitle.setText(ConfigureUtils.getMultiValue(module_data, "name", ""));
					ListHeadViewForGZ.setDropBottomImg(mContext, 1, tagsize, actionBar);
				}

				listView.setHeaderView(getSlideImage());
				// 新稿和置顶的条目（自定义为不显示）
				listView.setSecondHeaderView(getNewMessageView());
				// 获取自定义的单个条目的view
				listView.setCardHeaderView(getCardHeaderView());
				TDataAdapterTypeTwo adapter = new TDataAdapterTypeTwo(mContext, null, fdb,isVodTypeTwo);
				adapter.setModuleData(module_data, list_data);
				adapter.setShouldShowSlideTitle(shouldShowSlideTitle);
				adapter.setListType(listType);
				listView.setAdapter(adapter);

				listView.setEmptyImage(R.drawable.nodata_pic);
				// Pull-to-load-more starts disabled on each new list.
				listView.setPullLoadEnable(false);
				listView.setListLoadCall(dataLoadListener);
				// Same key rule as dataViews: id when present, otherwise the index string; an
				// id-less TagBean is still added to tagBeans.
				if(tagBean != null && !TextUtils.isEmpty(tagBean.getId())){
					tagBeans.add(tagBean);
					dataViews.put(tagBean.getId(),listView);
				}else if(tagBean != null){
					tagBeans.add(tagBean);
					dataViews.put(i+"",listView);
				}else{
					dataViews.put(i+"",listView);
				}
			} else {
				if(tagBean != null && !TextUtils.isEmpty(tagBean.getId())){
					listView = dataViews.get(tagBean.getId());
				}else{
					listView = dataViews.get(i+"");
				}
				if(tagBean != null && !TextUtils.isEmpty(tagBean.getId())){
					tagBeans.add(tagBean);
					dataViews.put(tagBean.getId(),listView);
				}else if(tagBean != null){
					tagBeans.add(tagBean);
					dataViews.put(i+"",listView);
				}else{
					dataViews.put(i+"",listView);
				}
			}
			// Local flag and tab data are applied to reused views as well, so each show() rebinds
			// every page.
			listView.setLocal(isLocal);
			listView.setTabData(mTabData);
			newViews.add(listView.getView());
		}
		setViews(newViews);
		tabLayout.setTags(index == 0 ? dynamicChangeIndex : index, tabs);
	}

	public void setIndex(int index) {
		this.index = index;
	}


	private void loadSubTag(final DataListView listView, final TagBean tagBean) {

		// The column URL comes from the "api" map's column_url entry; with no module data it is
		// looked up with a null map.
		Map<String, String> api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api"))
				: null;
		// The request adds fid and the encoded name to the configured column URL.
		String url = ConfigureUtils.getUrl(api_data, "column_url", null) + "&fid=" + tagBean.getId() + "&name="
				+ Uri.encode(tagBean.getName());
		DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// The response is handled asynchronously; a null tag list leaves the list view
				// without sub-tabs.
				ArrayList<TagBean> tag_list = JsonUtil.getTagBeanList(response);
				if (tag_list != null) {
					List<TabData> tabs = new ArrayList<TabData>();
					for (int i = 0; i < tag_list.size(); i++) {
						// Each sub-column becomes a TabData titled with its name and carrying the
						// TagBean as its tag.
						tabs.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
					}
					// The margins are read when the response arrives, so they reflect the latest
					// show() call.
					listView.setSubTagDates(tabs, listTopMargin, bottomMargin);
				}
			}

		}, null);
	}

	// 下拉头
	private View getColumnHeadView() {
		ListHeadViewForGZ view = new ListHeadViewForGZ(mContext);
		view.setDate(module_data, "");
		return view;
	}

	private SlideImageView getSlideImage() {
		int width = Variable.WIDTH;
		// Default height is 200 passed through parseSize320; a non-empty, non-"0" ratio overrides
		// it as width divided by the ratio, e.g. width 720 and ratio "2" give 360.
		int height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));

		// 高宽比
		String radio = ConfigureUtils.getMultiValue(module_data, "attrs/slideImageHeightAsWidthRatio", "");
		if (!TextUtils.isEmpty(radio) && !"0".equals(radio)) {
			height = (int) (width / ConvertUtils.toFloat(radio, 1.0f));
		}
		SlideImageView slideImageView = new SlideImageView(mContext, module_data, width, height);
		slideImageView.setPageIndicator(0);
		// Starts hidden; the list or adapter must show it once slide data exists.
		slideImageView.setVisibility(View.GONE);
		return slideImageView;
	}

	private TextView getNewMessageView() {
		TextView textView = Util.getNewTextView(mContext);
		textView.setText(mContext.getString(R.string.mix_newest_news));
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setTextColor(Color.parseColor("#ff8a08"));
		textView.setBackgroundColor(Color.parseColor("#000000"));
		textView.setTextSize(Util.dip2px(7.0f));
		textView.setPadding(Util.dip2px(10.0f), Util.dip2px(10.0f), 0, Util.dip2px(10.0f));
		// Hidden by default, matching the note that new and pinned items are not shown.
		textView.setVisibility(View.GONE);
		return textView;
	}

	/**
	 * 改造单个条目 自定义信息展示
	 */
	private View getCardHeaderView() {
		return new CardItemView(mContext, module_data);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setShowHeader(boolean isShowHeader) {
		
	}

	public void setContentView(View mContentView) {
		mContentView.setFocusable(true);
		mContentView.setFocusableInTouchMode(true);
		mContentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 监听到返回键并已经显示栏目
				if (sortUtil != null && sortUtil.stateIsShow() && (keyCode == KeyEvent.KEYCODE_BACK)) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						sortUtil.update(true, -1);
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void openColumnSort() {
		// An existing popup gets a fresh tag list only while it is hidden, so an open popup keeps
		// its current list.
		if (sortUtil != null && !sortUtil.stateIsShow()) {
			sortUtil.setTagList(tagBeans,index);
		}

		if (sortUtil == null) {
			sortUtil = new TagSortUtil2(tagBeans, empty_view, mContext, index, listener, fdb,
					ConfigureUtils.getMultiValue(module_data, "sign", "news"));
			sortUtil.setHeaderView(tab_right_sort, tab_sort_top_layout, viewPager);
			sortUtil.initPopWindow();

		}
		// The tab underline is hidden only when update reports the popup as shown.
		if (sortUtil.update(true, index)) {
			tabLayout.setUnderLineVisible(false);
		}
		// The network list is passed on every call, after creation or update.
		sortUtil.setNetList(net_list);
	}

	public void reSetSortColumnDragBase() {
		if (sortUtil != null && sortUtil.stateIsShow()) {
			tabLayout.setUnderLineVisible(false);
		}
	}

	@Override
	public void onPageSelected(final int position) {
		super.onPageSelected(position);
		tabLayout.setUnderLineVisible(true);

		index = position;
		try {

			// Always reads the header from the first page's adapter, whatever position was
			// selected; a failed cast or an empty list is only printed.
			DataListView lv = (DataListView) views.get(0);
			staticSlideImageView = ((TDataAdapterTypeTwo) lv.getAdapter()).getHeaderView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first load waits 300 ms and finds the page with the same id-or-index key rule used
		// in show().
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(tagBeans != null && tagBeans.size() != 0){
					if(tagBeans.get(position) != null && !TextUtils.isEmpty(tagBeans.get(position).getId())){
						dataViews.get(tagBeans.get(position).getId()).firstLoad();
					}else{
						dataViews.get(position + "").firstLoad();
					}
				}else{
					dataViews.get(position + "").firstLoad();
				}
			}
		}, 300);

		if (actionBar != null) {
			// The drop_fullpop style uses drawable position 3; every other style uses 2.
			actionBar.setDrawablePosition(columnStyle == ColumnStyleEnum.drop_fullpop ? 3 : 2);
			if(tagBeans != null && tagBeans.size() != 0){
				if(tagBeans.get(position) != null && !TextUtils.isEmpty(tagBeans.get(position).getId())){
					actionBar.setListView(dataViews.get(tagBeans.get(position).getId()).getListView());
				}else{
					actionBar.setListView(dataViews.get(position + "").getListView());
				}
			}else{
				actionBar.setListView(dataViews.get(position + "").getListView());
			}
		}
	}

	@Override
	public int getPosition() {
		return 0;
	}

	@Override
	public boolean isNonLeftView() {
		boolean isNot = false;
		// Returns true only on the first tab, when a first list exists and its header either is
		// not a slide view or shows slide 0; otherwise false.
		if (getTagLayout().getPostion() == 0) {
			if (views != null && views.size() > 0) {
				DataListView lv = (DataListView) views.get(0);
				View siv = ((TDataAdapterTypeTwo) lv.getAdapter()).getHeaderView();
				if (siv != null && siv instanceof SlideImageView) {
					isNot = ((SlideImageView) siv).getCurrentPos() == 0;
				} else {
					isNot = true;
				}
			}
		}
		return isNot;
	}
	

	@Override
	public void reinit() {
		if (staticSlideImageView != null) {
			try {
				DataListView lv = (DataListView) views.get(getTagLayout().getPostion());
				((TDataAdapterTypeTwo) lv.getAdapter()).getHeaderView();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void destory() {
		if (staticSlideImageView != null) {
		}
	}

	@Override
	public void setListAdapterType(int type) {
		
	}

	@Override
	public View getCurrentListViewLayout() {
		return null;
	}

}
