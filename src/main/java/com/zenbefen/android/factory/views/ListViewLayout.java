package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.views.xlistview.XListView;


public class ListViewLayout extends FrameLayout implements DataListView, IXListViewListener {
	private final XListView listView;
	private final ProgressBar loadingView;
	private final TextView failureView;
	private DataListAdapter adapter;
	private DataLoadListener listener;

	public ListViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0, 0);
	}

	public ListViewLayout(Context context, AttributeSet attrs, int listTopMargin, int bottomMargin) {
		super(context, attrs);
		listView = new XListView(context);
		listView.init(listTopMargin, 0);
		listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), bottomMargin);
		listView.setXListViewListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		failureView = new TextView(context);
		failureView.setText("加载失败,点击重试");
		failureView.setVisibility(GONE);
		failureView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				failureView.setVisibility(GONE);
				loadingView.setVisibility(VISIBLE);
				if (listener != null) {
					listener.onLoadMore(ListViewLayout.this, true);
				}
			}
		});
		addView(failureView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	public DataListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(DataListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	@Override
	public void setListLoadCall(DataLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void setHeaderView(View view) {
		listView.addHeaderView(view);
	}

	@Override
	public void setRefreshTime(String time) {
		listView.setRefreshTime(time);
	}

	@Override
	public void updateRefreshTime() {
		setRefreshTime(System.currentTimeMillis() + "");
	}

	@Override
	public void showData(boolean isNet) {
		loadingView.setVisibility(GONE);
		if (failureView.getVisibility() != VISIBLE) {
			listView.setVisibility(VISIBLE);
		}
		if (isNet) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	public void showFailure() {
		listView.stopRefresh();
		listView.stopLoadMore();
		if (adapter == null || adapter.isEmpty()) {
			loadingView.setVisibility(GONE);
			listView.setVisibility(GONE);
			failureView.setVisibility(VISIBLE);
		}
	}

	@Override
	public void setPullLoadEnable(boolean enable) {
		listView.setPullLoadEnable(enable);
	}

	@Override
	public XListView getListView() {
		return listView;
	}

	@Override
	public void onRefresh() {
		if (listener != null) {
			listener.onLoadMore(this, true);
		}
	}

	@Override
	public void onLoadMore() {
		if (listener != null) {
			listener.onLoadMore(this, false);
		}
	}
}
