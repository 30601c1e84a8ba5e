/*
 * Shows one Weibo post and a paged list of its comments. onCreate reads the post and an id from
 * the inherited bundle, fills a header view with the post's author, time, source, text, images,
 * forwarded content and counts, then calls onRefresh to fetch the first comment page. That page
 * replaces the list adapter, and each later pull-to-load request appends to the same adapter,
 * using its row count as the offset. Pull-to-load stays disabled until the first page arrives, so
 * loadMoreData never runs while adapter is still null.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeiboBean;
import com.zenbefen.android.factory.bean.WeiboCommentBean;
import com.zenbefen.android.factory.listeners.PauseOnScrollListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeiboJsonUtil;
import com.zenbefen.android.factory.util.WeiboTool;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.AccessTokenKeeper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.weibo.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WeiboDetailActivity extends BaseSimpleActivity implements IXListViewListener {

	/**
	 * Post shown in the header, taken from the launch bundle under "bean"; every request uses its
	 * weibo id.
	 */
	private WeiboBean bean;
	private String id;
	private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	private XListView mListView;
	/**
	 * Created only in setCommentToView, so it is replaced on each first-page load and is null
	 * before then.
	 */
	private CommentAdapter adapter;
	private LayoutInflater mInflater;

	private ImageView mUserImg;
	private TextView mUserName;
	private TextView mUpdateTime;
	private TextView mComeFrom;
	private TextView mContent;
	private ImageView mContentImg;
	private RelativeLayout mForwardLayout;
	private TextView mForwardContent;
	private ImageView mForwardImg;
	private TextView mRepostNum;
	private TextView mCommentNum;
	private LinearLayout mRepostLayout;
	private LinearLayout mCommentLayout;
	private View mSpaceView;

	// 微博认证用的
	private Oauth2AccessToken accessToken;
	/**
	 * Only checked in onActivityResult; the activity forwards results to it only when it is
	 * non-null.
	 */
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_detail_layout);
		// mLayoutInflater, like bundle, sign, api_data and mDataRequestUtil used below, is
		// inherited from the superclass.
		mInflater = mLayoutInflater;
		id = bundle.getString("id");
		bean = bundle.getParcelable("bean");
		initView();
		setListener();
		onRefresh();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("微博详情");
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.weibo_comment_listView);
		mListView.init(0, 0);
		mListView.setXListViewListener(this);
		// Scroll listener from the project's listener package, built with flags true and false.
		mListView.setOnScrollListener(new PauseOnScrollListener(mContext, true, false));

		mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
		mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
		ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
		// The loading view shows until the first response arrives, and the failure view starts
		// hidden.
		mRequestLayout.setVisibility(View.VISIBLE);
		mLoadingFailureLayout.setVisibility(View.GONE);

		View headerView = mInflater.inflate(R.layout.weibo_detail_header, null);
		mUserImg = (ImageView) headerView.findViewById(R.id.user_img);
		mUserName = (TextView) headerView.findViewById(R.id.user_name);
		mUpdateTime = (TextView) headerView.findViewById(R.id.update_time);
		mComeFrom = (TextView) headerView.findViewById(R.id.from_plat);
		mContent = (TextView) headerView.findViewById(R.id.weibo_content);
		mContentImg = (ImageView) headerView.findViewById(R.id.content_img);
		// Both header images use a fixed Util.toDip(120) by Util.toDip(80) box, center-cropped so
		// larger pictures fill it.
		RelativeLayout.LayoutParams contentImgParams = (RelativeLayout.LayoutParams) mContentImg.getLayoutParams();
		contentImgParams.height = Util.toDip(80);
		contentImgParams.width = Util.toDip(120);
		mContentImg.setLayoutParams(contentImgParams);
		mContentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mForwardLayout = (RelativeLayout) headerView.findViewById(R.id.forward_content_layout);
		mForwardContent = (TextView) headerView.findViewById(R.id.forward_content);
		mForwardImg = (ImageView) headerView.findViewById(R.id.forward_img);
		RelativeLayout.LayoutParams forwardImgParams = (RelativeLayout.LayoutParams) mForwardImg.getLayoutParams();
		forwardImgParams.height = Util.toDip(80);
		forwardImgParams.width = Util.toDip(120);
		mForwardImg.setLayoutParams(forwardImgParams);
		mForwardImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mRepostNum = (TextView) headerView.findViewById(R.id.repost_num);
		mCommentNum = (TextView) headerView.findViewById(R.id.comment_num);
		mRepostLayout = (LinearLayout) headerView.findViewById(R.id.repost_num_layout);
		mCommentLayout = (LinearLayout) headerView.findViewById(R.id.comment_num_layout);

		ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getUser_img(), mUserImg, 80, 80);
		mUserName.setText(bean.getUser_name());
		String time;
		try {
			// The timestamp is read first as seconds: appending "000" turns "1500000000" into
			// 1500000000000 milliseconds. If the text is not a plain number, parseLong throws and
			// the catch branch reformats it as a date string. isEmpty also covers null, giving an
			// empty label.
			if (TextUtils.isEmpty(bean.getUpdate_time())) {
				time = "";
			} else {
				time = DataConvertUtil.getRefrshTime(Long.parseLong(bean.getUpdate_time() + "000"), "yyyy-MM-dd HH:mm");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			if (TextUtils.isEmpty(bean.getUpdate_time())) {
				time = "";
			} else {
				time = DataConvertUtil.getRefrshTime(bean.getUpdate_time(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
			}
		}
		mUpdateTime.setText(time);
		// The source field is parsed as HTML, and its text is shown after the fixed prefix.
		mComeFrom.setText("来自:" + Html.fromHtml(bean.getFrom_plat()));

		mContent.setText(WeiboTool.getWeiboSpannableString(bean.getContent()));

		// A count of exactly "0" hides that whole counter block; any other string is shown as is.
		if (!TextUtils.equals("0", bean.getForward_count())) {
			mRepostNum.setText(bean.getForward_count());
		} else {
			mRepostLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.equals("0", bean.getComment_count())) {
			mCommentNum.setText(bean.getComment_count());
		} else {
			mCommentLayout.setVisibility(View.GONE);
		}

		// A picture becomes clickable only when both its thumbnail and its large URL are set; the
		// click opens the large URL in the ImageViewer route.
		if (!TextUtils.isEmpty(bean.getContent_img()) && !TextUtils.isEmpty(bean.getContent_large_img())) {
			// Load width is Variable.WIDTH minus twice dip2px(8). For example, a width of 1080
			// with dip2px(8) = 24 gives 1032; the height is passed as 0.
			int width = Variable.WIDTH - Util.dip2px(8) * 2;
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getContent_img(), mContentImg, width, 0);
			mContentImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("url", bean.getContent_large_img());
					Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
				}
			});
		}

		// The forwarded block shows if either text or image exists, and each missing part is
		// hidden on its own.
		if (!TextUtils.isEmpty(bean.getForward_content()) || !TextUtils.isEmpty(bean.getForward_img())) {
			mForwardLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(bean.getForward_content())) {
				// The forwarded text gets an "@name:" prefix before span formatting, so mentions
				// in it are styled like the main content.
				mForwardContent.setText(WeiboTool.getWeiboSpannableString("@" + bean.getForward_user_name() + ":" + bean.getForward_content()));
			} else {
				mForwardContent.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(bean.getForward_img()) && !TextUtils.isEmpty(bean.getForward_large_img())) {
				int width = Variable.WIDTH - Util.dip2px(8) * 2;
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getForward_img(), mForwardImg, width, 0);
				mForwardImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("url", bean.getForward_large_img());
						Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
					}
				});
			} else {
				mForwardImg.setVisibility(View.GONE);
			}
		}

		mListView.addHeaderView(headerView);
		mListView.setAdapter(null);
		// Pull-to-load stays off until setCommentToView learns whether a full first page came
		// back.
		mListView.setPullLoadEnable(false);

		mSpaceView = new View(this);
		// Bottom padding row, 50 times Variable.DESITY truncated to int; a factor of 2.5 gives 125
		// pixels.
		mSpaceView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (50 * Variable.DESITY)));

	}

	private void setListener() {
		// Tapping the failure view retries the first page directly, without the refresh delay.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				loadDataFromNet();
			}
		});
	}

	/**
	 * 加载第一页详情内容 type=1
	 */
	private void loadDataFromNet() {
		// Always requests the first page with no offset; the response replaces the whole list.
		String url = ConfigureUtils.getUrl(api_data, "weibo_comment") + "&weibo_id=" + bean.getWeibo_id() + "&type=1";
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// Refresh state is ended before the body is checked, so the pull header resets on
				// both branches.
				mListView.stopRefresh();
				mListView.setRefreshTime(System.currentTimeMillis() + "");

				// The first page is treated as an error response only when both markers appear in
				// the body.
				if (response.contains("ErrorCode") && response.contains("ErrorText")) {
					mRequestLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.GONE);
				} else {
					setCommentToView(response);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				mListView.stopRefresh();
				// A failed first load also turns pull-to-load off, so loadMoreData cannot run
				// against a stale or null adapter.
				mListView.setPullLoadEnable(false);
				mRequestLayout.setVisibility(View.GONE);
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection), 100);
				} else {
					showToast(getResources().getString(R.string.error_connection), 100);
				}
			}
		});
	}

	/**
	 * 上提加载更多评论 type=1
	 */
	private void loadMoreData() {
		// The offset is the number of comments already held. After two pages of 20 the offset is
		// 40, so the next request starts after the comments already shown.
		String url = ConfigureUtils.getUrl(api_data, "weibo_comment") + "&weibo_id=" + bean.getWeibo_id() + "&type=1&offset=" + adapter.getCount();
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// Here either marker alone ends paging.
				if (response.contains("ErrorCode") || response.contains("ErrorText")) {
					mListView.setPullLoadEnable(false);
				} else {
					try {
						List<WeiboCommentBean> more_data_list = WeiboJsonUtil.getWeiboCommentList(response);
						adapter.addMoreComment(more_data_list);
						mListView.stopLoadMore();
						// A page shorter than Variable.DEFAULT_COUNT is taken as the last one, so
						// further pulls are disabled; a full page keeps loading on.
						if (more_data_list.size() < Variable.DEFAULT_COUNT) {
							mListView.setPullLoadEnable(false);
						} else {
							mListView.setPullLoadEnable(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mListView.stopLoadMore();
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				mListView.stopLoadMore();
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection), 100);
				} else {
					showToast(getResources().getString(R.string.error_connection), 100);
				}
			}
		});
	}

	/**
	 * Builds a fresh adapter from the response, dropping any comments loaded before.
	 */
	private void setCommentToView(String data) {
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);
		try {
			List<WeiboCommentBean> data_list = WeiboJsonUtil.getWeiboCommentList(data);
			adapter = new CommentAdapter(data_list);
			mListView.setAdapter(adapter);
			//数据不满一页
			if (data_list.size() < Variable.DEFAULT_COUNT) {
				mListView.setPullLoadEnable(false);
				// The footer is removed before it is added so repeated refreshes never stack
				// several padding rows; the two branches differ only in the pull-to-load setting.
				mListView.removeFooterView(mSpaceView);
				mListView.addFooterView(mSpaceView);
			} else {
				mListView.removeFooterView(mSpaceView);
				mListView.addFooterView(mSpaceView);
				mListView.setPullLoadEnable(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// The Handler binds to the calling thread's looper, so the request starts on that thread
		// after a 200 ms delay; onCreate's first load also goes through this delay.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadDataFromNet();//更新最新的评论
			}
		};
		handler.sendEmptyMessageDelayed(0, 200);
	}

	@Override
	public void onLoadMore() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadMoreData();//加载更多评论
			}
		};
		handler.sendEmptyMessageDelayed(0, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Variable.COMMENT_RESULT is a shared static flag. When it is set, the comments reload and
		// the flag is cleared, so the reload happens once per flag set.
		if (Variable.COMMENT_RESULT) {
			loadDataFromNet();
			Variable.COMMENT_RESULT = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthDialogListener implements WbAuthListener {

		@Override
		public void onSuccess(Oauth2AccessToken value) {
			// The new token replaces any stored one: the stored token is cleared, then the new one
			// is written through the application instance.
			accessToken = value;
			AccessTokenKeeper.clear(BaseApplication.getInstance());
			AccessTokenKeeper.writeAccessToken(BaseApplication.getInstance(), accessToken);
			showToast("授权成功", 0);
		}

		@Override
		public void cancel() {
			showToast("授权失败", 0);
		}

		@Override
		public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
			showToast("授权失败", 0);
		}
	}

	private class CommentAdapter extends BaseAdapter {

		private List<WeiboCommentBean> data_list;

		public CommentAdapter(List<WeiboCommentBean> data_list) {
			this.data_list = data_list;
		}

		/**
		 * Appends in place and notifies the list, so rows already shown keep their positions.
		 */
		public void addMoreComment(List<WeiboCommentBean> more_data_list) {
			data_list.addAll(more_data_list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through the tag holder, so every visibility below is set in both
			// directions to undo state left by an earlier row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.weibo_comment_list_item_layout, null);
				holder = new ViewHolder();
				holder.mCommentHeaderLayout = (LinearLayout) convertView.findViewById(R.id.comment_header_layout);
				holder.mUserImg = (ImageView) convertView.findViewById(R.id.user_img);
				holder.mUserName = (TextView) convertView.findViewById(R.id.user_name);
				holder.mUpdateTime = (TextView) convertView.findViewById(R.id.update_time);
				holder.mCommentContent = (TextView) convertView.findViewById(R.id.comment_content);
				holder.mBottomView = convertView.findViewById(R.id.bottom_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the first comment row shows the header layout above it.
			if (position == 0) {
				holder.mCommentHeaderLayout.setVisibility(View.VISIBLE);
			} else {
				holder.mCommentHeaderLayout.setVisibility(View.GONE);
			}

			if (position == data_list.size() - 1) {
				holder.mBottomView.setVisibility(View.VISIBLE);
			} else {
				holder.mBottomView.setVisibility(View.GONE);
			}

			holder.mBottomView.setVisibility(View.GONE);

			WeiboCommentBean bean = data_list.get(position);
			holder.mUserName.setText(bean.getUser_name());
			holder.mCommentContent.setText(bean.getWeiboCommentContentSpannableString());
			String updateTime;
			try {
				// Same seconds-or-date-string parsing as the post header, but formatted with
				// seconds.
				updateTime = TextUtils.isEmpty(bean.getUpdate_time()) ? "" : DataConvertUtil.getRefrshTime(Long.parseLong(bean.getUpdate_time() + "000"), "yyyy-MM-dd HH:mm:ss");
			} catch (NumberFormatException e) {
				e.printStackTrace();
				updateTime = TextUtils.isEmpty(bean.getUpdate_time()) ? "" : DataConvertUtil.getRefrshTime(bean.getUpdate_time(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
			}
			holder.mUpdateTime.setText(updateTime);
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getUser_img(), holder.mUserImg, 80, 80);
			return convertView;
		}

		private class ViewHolder {
			LinearLayout mCommentHeaderLayout;
			ImageView mUserImg;
			TextView mUserName;
			TextView mUpdateTime;
			TextView mCommentContent;
			View mBottomView;
		}
	}

}
