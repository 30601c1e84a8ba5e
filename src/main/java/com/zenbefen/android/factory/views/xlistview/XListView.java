/*
 * A ListView with a pull-down header and a load-more footer. Dragging down at the top grows the
 * header by half the finger distance; release past the natural height shows it refreshing at that
 * height and calls onRefresh, while a shorter pull collapses. Reaching the last row while data
 * rows exist, or tapping the footer, calls onLoadMore once until stopLoadMore. The owner ends each
 * state with stopRefresh or stopLoadMore. Scroll events are handled here first and then passed to
 * any listener set through setOnScrollListener.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.DataConvertUtil;

public class XListView extends ListView {
	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_RELEASE = "松开刷新";
	private static final String HINT_REFRESHING = "正在刷新...";
	private static final String FOOTER_NORMAL = "加载更多";
	private static final String FOOTER_LOADING = "正在加载...";

	/**
	 * 60dp: the pull height that arms a refresh and the height held while refreshing.
	 */
	private final int headerNaturalHeight;
	private LinearLayout headerContainer;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footerText;

	private IXListViewListener xListViewListener;
	private OnScrollListener userScrollListener;

	/**
	 * NaN means no gesture in progress; set on DOWN, cleared on UP or CANCEL.
	 */
	private float lastY = Float.NaN;
	private boolean refreshing;
	private boolean pullLoadEnable = true;
	private boolean loading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerNaturalHeight = dp(60);
		// Added in the constructor, not selectable, so they come before any header the owner adds
		// later.
		addHeaderView(createHeader(context), null, false);
		addFooterView(createFooter(context), null, false);
		// Goes to super because this class's own setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Headers and footers count in totalItemCount; e.g. under ListViewLayout there are
				// 2 headers and 1 footer, so a total of 3 means no data rows and no load.
				boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
				if (hasRows && firstVisibleItem + visibleItemCount >= totalItemCount) {
					startLoadMore();
				}
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 60dp at density 1.5 gives 90.5, cast to 90.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private View createHeader(Context context) {
		headerHint = new TextView(context);
		headerHint.setText(HINT_PULL);
		headerTime = new TextView(context);
		headerTime.setTextSize(12);
		headerTime.setVisibility(GONE);

		headerContainer = new LinearLayout(context);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		headerContainer.setPadding(0, 0, 0, dp(10));
		headerContainer.addView(headerHint);
		headerContainer.addView(headerTime);

		LinearLayout header = new LinearLayout(context);
		// Starts at height 0; its height is the pull distance, and bottom gravity keeps the text
		// at the lower edge as it grows.
		header.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		return header;
	}

	private View createFooter(Context context) {
		footerText = new TextView(context);
		footerText.setText(FOOTER_NORMAL);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, dp(15), 0, dp(15));
		footerText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return footer;
	}

	public void init(int topMargin, int x) {
		// Sets topMargin as the top padding, keeping the other paddings.
		setPadding(getPaddingLeft(), topMargin, getPaddingRight(), getPaddingBottom());
	}

	public void setXListViewListener(IXListViewListener l) {
		xListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored rather than installed, so the internal scroll listener keeps running and forwards
		// to it.
		userScrollListener = l;
	}

	private int getHeaderHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		// Clamped at 0, and layout is requested only when the height actually changes.
		height = Math.max(height, 0);
		if (params.height != height) {
			params.height = height;
			headerContainer.setLayoutParams(params);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE with no recorded DOWN starts from the current point, giving a delta of 0.
			if (Float.isNaN(lastY)) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Acts only while the top row is visible and the header is open or the finger moves
			// down; a 40px drag adds 20px, and an upward drag shrinks an open header.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + Math.round(deltaY / 2));
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
				if (!refreshing) {
					headerHint.setText(getHeaderHeight() > headerNaturalHeight ? HINT_RELEASE : HINT_PULL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = Float.NaN;
			if (getFirstVisiblePosition() == 0) {
				// With a 60dp threshold at density 1, a release at header height 70 starts a
				// refresh; one at 50 collapses to 0.
				if (!refreshing && getHeaderHeight() > headerNaturalHeight) {
					showRefreshProgress(headerNaturalHeight);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				} else {
					// A refresh already running keeps the header at its natural height.
					setHeaderHeight(refreshing ? headerNaturalHeight : 0);
				}
			}
			break;
		}
		// super still gets every event so normal scrolling and clicks work.
		return super.onTouchEvent(ev);
	}

	public void showRefreshProgress(int px) {
		refreshing = true;
		headerHint.setText(HINT_REFRESHING);
		setHeaderHeight(px);
	}

	/** time is a formatted time or milliseconds since the epoch. */
	public void setRefreshTime(String time) {
		// A digits-only string is read as epoch milliseconds and shown as "MM-dd HH:mm"; any other
		// string is shown as given.
		headerTime.setText("最后更新:" + (time.matches("\\d+") ? DataConvertUtil.getRefrshTime(Long.parseLong(time), "MM-dd HH:mm") : time));
		headerTime.setVisibility(VISIBLE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText(HINT_PULL);
		setHeaderHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			// Disabling also clears a pending load, so a later enable starts from the normal
			// footer text.
			stopLoadMore();
		}
		footerText.setVisibility(enable ? VISIBLE : GONE);
	}

	private void startLoadMore() {
		// Allows one load at a time; loading stays true until stopLoadMore.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footerText.setText(FOOTER_LOADING);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText(FOOTER_NORMAL);
	}
}
