/*
 * Shows either a list of posts (WeiboBean rows) or a list of user accounts (WeiboUserBean rows)
 * inside one inflated layout, with one pull-to-refresh list for each kind and switchWeiboStyle
 * choosing which one is visible. loadDataFromDB first shows any response cached in FinalDb under
 * the request URL, then calls loadDataFromNet. loadDataFromNet fetches fresh data, saves it under
 * that same URL and rebuilds the adapter through showDataToView. Paging runs from onLoadMore
 * through loadMoreDataFromNet to showMoreDataToView, which appends to the current adapter. The
 * isDefaultStyle flag picks the URL, each response picks its list by whether its URL contains
 * "weibo.php", and both lists share the loading and failure layouts.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.WeiboBean;
import com.zenbefen.android.factory.bean.WeiboUserBean;
import com.zenbefen.android.factory.listeners.PauseOnScrollListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeiboJsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.weibo.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 微博列表视图,包括品牌风采样式和精选推荐样式
 * 
 */
public class WeiboListView implements IXListViewListener {
	/**
	 * The error and parse-failure paths cast this Context to BaseActivity to show toasts, so the
	 * Context passed in must be a BaseActivity.
	 */
	private Context mContext;
	/**
	 * Cache store: first-page responses are saved here keyed by their request URL, and
	 * loadDataFromDB looks them up with the same URL string.
	 */
	private FinalDb db;

	/**
	 * Loading and failure layouts are shared by both lists, so each request path sets both of them
	 * explicitly rather than relying on their previous state.
	 */
	private LinearLayout mRequestLayout;
	private LinearLayout mLoadingFailureLayout;
	private XListView listView1;// 展示品牌风采页面样式
	private XListView listView2;// 精选推荐样式
	private View view;
	/**
	 * Holds the last URL built by loadDataFromNet or loadMoreDataFromNet; the response callbacks
	 * use their own final copy instead of this field.
	 */
	private String url;
	/**
	 * Created on the thread that builds this view, so the delayed refresh and load-more runnables
	 * are posted to that thread's looper.
	 */
	private Handler handler = new Handler();
	/**
	 * A null adapter means that list has not shown any data yet; loadDataFromDB and the error
	 * callbacks branch on this.
	 */
	private WeiboListAdapter adapter1;
	private WeiboUserListAdapter adapter2;
	private boolean isDefaultStyle = true;// 真为品牌风采样式，假为精选推荐样式
	private String circleId;
	private List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	/**
	 * Null when no module data is given, in which case both URLs are built from a null map by
	 * ConfigureUtils.getUrl.
	 */
	private Map<String, String> api_data;
	private DataRequestUtil mDataRequestUtil;
	private String sign;

	/**
	 * 
	 * @param circleId
	 *            风采id或者精选id
	 * @param listTopMargin
	 *            上方过滤条件需要被顶起来的高度
	 */
	public WeiboListView(Map<String, String> module_data, Context mContext,
			FinalDb db, PauseOnScrollListener listener, String circleId,
			int listTopMargin) {
		this.mContext = mContext;
		this.db = db;
		this.circleId = circleId;
		// sign is passed to Go2Util when opening the image viewer and detail pages; it is empty
		// when there is no module data.
		sign = module_data != null ? ConfigureUtils.getMultiValue(module_data,
				"sign", "") : "";
		this.api_data = module_data != null ? ConfigureUtils
				.toMap(module_data.get("api")) : null;
		mDataRequestUtil = DataRequestUtil.getInstance(mContext);
		view = LayoutInflater.from(mContext).inflate(R.layout.weibo_list_view,
				null);
		mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
		mLoadingFailureLayout = (LinearLayout) view
				.findViewById(R.id.loading_failure_layout);

		ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
		listView1 = (XListView) view.findViewById(R.id.tag_listView1);
		// Both lists get the same setup and report refresh and load-more back to this object; only
		// the one matching isDefaultStyle is shown at a time.
		listView1.init(listTopMargin, 0);
		listView1.setXListViewListener(this);
		listView1.setOnScrollListener(listener);
		listView1.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));
		listView1.setDividerHeight(1);
		listView2 = (XListView) view.findViewById(R.id.tag_listView2);
		listView2.init(listTopMargin, 0);
		listView2.setXListViewListener(this);
		listView2.setOnScrollListener(listener);
		listView2.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));
		listView2.setDividerHeight(1);
		// Tapping the failure layout retries: it shows the loading layout again, makes sure the
		// list for the current style is the visible one, and re-requests the first page.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mLoadingFailureLayout.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.VISIBLE);
				if (isDefaultStyle) {
					listView1.setVisibility(View.VISIBLE);
					listView2.setVisibility(View.GONE);
				} else {
					listView1.setVisibility(View.GONE);
					listView2.setVisibility(View.VISIBLE);
				}
				loadDataFromNet();
			}
		});
	}

	public View getView() {
		// The view is tagged with this object so that code holding only the View can reach the
		// WeiboListView that owns it.
		view.setTag(this);
		return view;
	}

	public void loadDataFromDB() {
		String url;
		if (isDefaultStyle) {
			url = ConfigureUtils.getUrl(api_data, "weibo") + "&circleid="
					+ circleId;
			// An existing adapter means this style was already loaded, so switching back to it
			// does not reload from the cache or the network.
			if (adapter1 != null) {
				return;
			}
		} else {
			url = ConfigureUtils.getUrl(api_data, "weibo_group_user")
					+ "&circle_id=" + circleId;
			if (adapter2 != null) {
				return;
			}
		}
		// A cache hit shows the saved data at once with the list's refresh header running; a miss
		// leaves only the loading layout visible until the network answers.
		DBListBean dbListBean = (DBListBean) Util.find(db,
				DBListBean.class, url);
		if (dbListBean != null) {
			if (isDefaultStyle) {
				listView1.showRefreshProgress((int) (60 * Variable.DESITY));
			} else {
				listView2.showRefreshProgress((int) (60 * Variable.DESITY));
			}
			// The cached data goes to the list chosen by the URL, the same routing rule the
			// network callbacks use.
			if (url.contains("weibo.php")) {
				listView1.setRefreshTime(dbListBean.getSave_time());
			} else {
				listView2.setRefreshTime(dbListBean.getSave_time());

			}
			showDataToView(dbListBean.getData(), url);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mRequestLayout.setVisibility(View.GONE);
		} else {
			mLoadingFailureLayout.setVisibility(View.GONE);
			mRequestLayout.setVisibility(View.VISIBLE);
		}
		// The network request is always made, whether or not the cache had data, so cached rows
		// are replaced when the response arrives.
		loadDataFromNet();
	}

	private void loadDataFromNet() {
		if (isDefaultStyle) {
			url = ConfigureUtils.getUrl(api_data, "weibo") + "&circleid="
					+ circleId;
		} else {
			url = ConfigureUtils.getUrl(api_data, "weibo_group_user")
					+ "&circle_id=" + circleId;
		}
		// The URL is fixed when the request is sent, so a later request that rebuilds the url
		// field does not change where this response is cached or shown.
		final String requestUrl = url;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// Only first-page URLs without an offset are saved, so the cache always holds a
				// single page and load-more pages are never written to it.
				Util.save(db, DBListBean.class, response, requestUrl);
				if (requestUrl.contains("weibo.php")) {
					// The refresh time is stored as a millisecond string, the same form that
					// loadDataFromDB passes on from the cached save_time.
					listView1.setRefreshTime(""
							+ System.currentTimeMillis());
					listView1.stopRefresh();
				} else {
					listView2.setRefreshTime(""
							+ System.currentTimeMillis());
					listView2.stopRefresh();
				}
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				showDataToView(response, requestUrl);
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// The failure layout replaces the loading layout only when that list has no
				// adapter yet; if rows are already showing they stay on screen and only the
				// refresh header stops.
				if (requestUrl.contains("weibo.php")) {
					if (adapter1 == null) {
						mRequestLayout.setVisibility(View.GONE);
						mLoadingFailureLayout.setVisibility(View.VISIBLE);
					}
					listView1.stopRefresh();
				} else {
					if (adapter2 == null) {
						mRequestLayout.setVisibility(View.GONE);
						mLoadingFailureLayout.setVisibility(View.VISIBLE);
					}
					listView2.stopRefresh();
				}
				// The toast says there is no connection when the device is offline, and otherwise
				// reports a connection error.
				if (!Util.isConnected()) {
					((BaseActivity) mContext).showToast(
							mContext.getString(R.string.no_connection),
							100);
				} else {
					((BaseActivity) mContext).showToast(
							mContext.getString(R.string.error_connection),
							100);
				}
			}
		});
	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreDataFromNet() {
		if (isDefaultStyle) {
			// The offset is the number of rows already in the adapter, so after one full page of
			// 20 rows the next request asks for offset=20. The adapter must already exist, and
			// pull-to-load is only enabled after showDataToView has set it.
			url = ConfigureUtils.getUrl(api_data, "weibo") + "&circleid="
					+ circleId + "&offset=" + adapter1.getCount();
		} else {
			url = ConfigureUtils.getUrl(api_data, "weibo_group_user")
					+ "&circle_id=" + circleId + "&offset=" + adapter2.getCount();
		}
		final String requestUrl = url;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				showMoreDataToView(response, requestUrl);
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// A failed page ends the loading footer, so the user can pull again.
				if (requestUrl.contains("weibo.php")) {
					listView1.stopLoadMore();
				} else {
					listView2.stopLoadMore();
				}
				((BaseActivity) mContext).showToast(mContext.getString(Util.isConnected()
						? R.string.error_connection : R.string.no_connection), 100);
			}
		});
	}

	/**
	 * 展示数据
	 */
	private void showDataToView(String t, String url) {
		// A new adapter is built on every call, so a refresh replaces the list instead of
		// appending to it.
		try {
			if (url.contains("weibo.php")) {
				List<WeiboBean> weibolist = WeiboJsonUtil.getFirstWeiboList(t);
				adapter1 = new WeiboListAdapter(weibolist);
				listView1.setAdapter(adapter1);
				// Pages hold 20 rows. A shorter first page means nothing more is left, so
				// pull-to-load is switched off; a full one switches it on again.
				listView1.setPullLoadEnable(weibolist.size() >= 20);
			} else {
				List<WeiboUserBean> weiboUserlist = WeiboJsonUtil
						.getWeiboUserList(t);
				adapter2 = new WeiboUserListAdapter(weiboUserlist);
				listView2.setAdapter(adapter2);
				listView2.setPullLoadEnable(weiboUserlist.size() >= 20);
			}
		} catch (Exception e) {
			// If the response cannot be parsed, paging is turned off and a "load finished" toast
			// is shown instead of an error, leaving the list as it was.
			if (url.contains("weibo.php")) {
				listView1.setPullLoadEnable(false);
			} else {
				listView2.setPullLoadEnable(false);
			}
			((BaseActivity) mContext).showToast(R.string.load_finish, 0);
		}
	}

	/**
	 * Appends one page to the existing adapter for the list chosen by the URL and then ends the
	 * load-more footer.
	 */
	private void showMoreDataToView(String t, String url) {
		try {
			if (url.contains("weibo.php")) {
				List<WeiboBean> weibolist = WeiboJsonUtil.getFirstWeiboList(t);
				adapter1.addMoreData(weibolist);
				listView1.stopLoadMore();
				// A short page ends paging: for example, 7 rows means the server has run out, so
				// pull-to-load is switched off. A full page of 20 rows leaves it enabled.
				if (weibolist.size() < 20) {
					listView1.setPullLoadEnable(false);
				}
			} else {
				List<WeiboUserBean> weiboUserlist = WeiboJsonUtil
						.getWeiboUserList(t);
				adapter2.addMoreData(weiboUserlist);
				listView2.stopLoadMore();
				if (weiboUserlist.size() < 20) {
					listView2.setPullLoadEnable(false);
				}
			}

		} catch (Exception e) {
			// On a parse failure the footer is not stopped here; paging is turned off and the same
			// "load finished" toast is shown.
			if (url.contains("weibo.php")) {
				listView1.setPullLoadEnable(false);
			} else {
				listView2.setPullLoadEnable(false);
			}
			((BaseActivity) mContext).showToast(R.string.load_finish, 0);
		}

	}

	public void onRefresh() {
		// The reload is posted 200 ms later rather than run inside the list's refresh callback.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadDataFromNet();
			}
		}, 200);
	}

	public void onLoadMore() {
		// Load-more is likewise deferred, by 300 ms, through the same handler.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadMoreDataFromNet();
			}
		}, 300);
	}

	/**
	 * 切换微博样式
	 */
	public void switchWeiboStyle(boolean isDefaultStyle) {
		// Only the flag and the visibility change here; no request is made, so a list with no
		// adapter keeps showing the loading layout until a load is started.
		this.isDefaultStyle = isDefaultStyle;
		if (isDefaultStyle) {
			listView1.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.GONE);
			if (listView1.getAdapter() == null) {
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			} else {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			}
		} else {
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);
			if (listView2.getAdapter() == null) {
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			} else {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * One holder type serves both adapters: the post rows fill the image and forward fields, and
	 * the user rows fill the count, sex, location and brief fields.
	 */
	static class ViewHolder {
		ImageView mUserImg;
		TextView mUserName;
		TextView mUpdateTime;
		TextView mFromPlat;
		TextView mContent;
		ImageView mContentImg;
		TextView mForwardContent;
		ImageView mForwardImg;
		RelativeLayout mForwardContentLayout;
		RelativeLayout mForwardLayout;
		RelativeLayout mCommentLayout;
		RelativeLayout mPraiseLayout;

		TextView count1, count2, count3, sex, location, mBrief;
	}

	/**
	 * Adapter for post rows, built in listView1's layout and backed by the list parsed from the
	 * response.
	 */
	private class WeiboListAdapter extends BaseAdapter {
		private List<WeiboBean> list = null;

		public WeiboListAdapter(List<WeiboBean> listItems) {
			list = listItems;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * Appends the new page to the list this adapter already holds and redraws, so the row
		 * count grows and becomes the next paging offset.
		 */
		public void addMoreData(List<WeiboBean> list) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		/**
		 * The row position doubles as its id.
		 */
		public long getItemId(int id) {
			return id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the view's tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.weibo_list_item_layout1, null);
				holder.mForwardContentLayout = (RelativeLayout) convertView
						.findViewById(R.id.forward_content_layout);
				holder.mUserImg = (ImageView) convertView
						.findViewById(R.id.user_img);
				holder.mUserName = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.mUpdateTime = (TextView) convertView
						.findViewById(R.id.update_time);
				holder.mFromPlat = (TextView) convertView
						.findViewById(R.id.from_plat);
				holder.mContent = (TextView) convertView
						.findViewById(R.id.weibo_content);
				holder.mContentImg = (ImageView) convertView
						.findViewById(R.id.content_img);
				// Both images are forced to a fixed 120 by 80 box through Util.toDip and
				// centre-cropped, matching the 120x80 size requested from the image loader below.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mContentImg
						.getLayoutParams();
				params.height = Util.toDip(80);
				params.width = Util.toDip(120);
				holder.mContentImg.setLayoutParams(params);
				holder.mContentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.mForwardContent = (TextView) convertView
						.findViewById(R.id.forward_content);
				holder.mForwardImg = (ImageView) convertView
						.findViewById(R.id.forward_img);
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.mForwardImg
						.getLayoutParams();
				params2.height = Util.toDip(80);
				params2.width = Util.toDip(120);
				holder.mForwardImg.setLayoutParams(params2);
				holder.mForwardImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final WeiboBean bean = list.get(position);
			holder.mUserName.setText(bean.getUser_name());
			if (!TextUtils.isEmpty(bean.getWeiboContentSpannableString())) {
				holder.mContent.setText(bean.getWeiboContentSpannableString());
			} else {
				holder.mContent.setText("");
			}
			String update_time = "";
			try {
				if (!TextUtils.isEmpty(bean.getUpdate_time())) {
					// update_time is read as epoch seconds and turned into milliseconds by
					// appending three zeros, so "1400000000" becomes 1400000000000.
					long update_long = Long
							.parseLong(bean.getUpdate_time() + "000");
					update_time = DataConvertUtil.getRefrshTime(update_long,
							"yyyy-MM-dd HH:mm");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				if (!TextUtils.isEmpty(bean.getUpdate_time())) {
					update_time = DataConvertUtil.getRefrshTime(
							bean.getUpdate_time(), "yyyy-MM-dd HH:mm",
							"yyyy-MM-dd HH:mm");
				}
			}

			holder.mUpdateTime.setText(update_time);
			// from_plat may contain HTML; it is rendered to plain text and prefixed with the "来自:"
			// label.
			holder.mFromPlat.setText("来自:"
					+ Html.fromHtml(bean.getFrom_plat()));
			ImageLoaderUtil.loadingImg(mContext, bean.getUser_img(),
					holder.mUserImg, 80, 80);

			if (!TextUtils.isEmpty(bean.getContent_img())) {
				holder.mContentImg.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadingImgWithOutAnim(mContext,
						bean.getContent_img(), holder.mContentImg, 120, 80);
			} else {
				holder.mContentImg.setVisibility(View.GONE);
			}

			// The forward block appears if there is forwarded text or a forwarded image, and each
			// of its two parts is shown or hidden separately.
			if (!TextUtils.isEmpty(bean.getForward_content())
					|| !TextUtils.isEmpty(bean.getForward_img())) {
				holder.mForwardContentLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(bean.getForward_content())) {
					holder.mForwardContent.setVisibility(View.VISIBLE);
					holder.mForwardContent.setText(bean
							.getWeiboForwardContentSpannableString());
				} else {
					holder.mForwardContent.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.getForward_img())) {
					holder.mForwardImg.setVisibility(View.VISIBLE);
					ImageLoaderUtil.loadingImgWithOutAnim(mContext,
							bean.getForward_img(), holder.mForwardImg, 120, 80);
				} else {
					holder.mForwardImg.setVisibility(View.GONE);
				}
			} else {
				holder.mForwardContentLayout.setVisibility(View.GONE);
			}

			// Listeners are set again on every bind because views are recycled, so each one
			// captures the bean for the row currently shown; the image taps open the large image
			// URL in the image viewer.
			holder.mContentImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("url", bean.getContent_large_img());
					Go2Util.goTo(mContext,
							Go2Util.join(sign, "ImageViewer", null), "", "",
							bundle);
				}
			});

			holder.mForwardImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("url", bean.getForward_large_img());
					Go2Util.goTo(mContext,
							Go2Util.join(sign, "ImageViewer", null), "", "",
							bundle);
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// A row tap passes the whole bean as a Parcelable to the detail page.
					bundle.putParcelable("bean", bean);
					Go2Util.startDetailActivity(mContext, sign, "WeiboDetail",
							null, bundle);
				}
			});
			return convertView;
		}

	}

	/**
	 * Adapter for account rows shown in listView2, with user counts, sex, location and
	 * description.
	 */
	private class WeiboUserListAdapter extends BaseAdapter {
		private List<WeiboUserBean> list;

		public WeiboUserListAdapter(List<WeiboUserBean> list) {
			this.list = list;
		}

		public void addMoreData(List<WeiboUserBean> list) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * getItem always returns null and getItemId always returns 0, so rows cannot be looked up
		 * through these methods.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.weibo_list_item_layout2, null);
				holder.mUserImg = (ImageView) convertView
						.findViewById(R.id.user_img);
				holder.mUserName = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.mBrief = (TextView) convertView.findViewById(R.id.brief);
				// The count colour comes from the template's colorScheme/main value, or "#3a6494"
				// if it is not set, and is applied only when a row is first inflated.
				int color = ConfigureUtils.getMultiColor(
						ConfigureUtils.template_map, "colorScheme/main",
						"#3a6494");
				holder.count1 = (TextView) convertView.findViewById(R.id.count1);
				holder.count2 = (TextView) convertView.findViewById(R.id.count2);
				holder.count3 = (TextView) convertView.findViewById(R.id.count3);
				holder.count1.setTextColor(color);
				holder.count2.setTextColor(color);
				holder.count3.setTextColor(color);
				holder.sex = (TextView) convertView.findViewById(R.id.sex);
				holder.location = (TextView) convertView
						.findViewById(R.id.location);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final WeiboUserBean bean = list.get(position);
			holder.mUserName.setText(bean.getName());
			// Empty counts are shown as "0", and an empty sex or location is shown as blank text.
			holder.count1
					.setText(TextUtils.isEmpty(bean.getFriends_count()) ? "0"
							: bean.getFriends_count());
			holder.count2
					.setText(TextUtils.isEmpty(bean.getFollowers_count()) ? "0"
							: bean.getFollowers_count());
			holder.count3
					.setText(TextUtils.isEmpty(bean.getStatus_count()) ? "0"
							: bean.getStatus_count());
			holder.sex.setText(TextUtils.isEmpty(bean.getSex()) ? "" : bean
					.getSex());
			holder.location
					.setText(TextUtils.isEmpty(bean.getLocation()) ? "" : bean
							.getLocation());
			holder.mBrief.setText(bean.getDescription());
			// The avatar is requested at 160 by 160, larger than the 80 by 80 size used for
			// avatars in the post rows.
			ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(),
					holder.mUserImg, 160, 160);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			return convertView;

		}
	}

}
