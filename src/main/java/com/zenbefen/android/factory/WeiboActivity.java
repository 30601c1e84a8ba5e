/*
 * Shows the Weibo module's screen. It builds a WeiboListView for the circle id from the bundle and
 * puts its view first in the style bar's parent. It then wires the two style tabs to one click
 * listener. A click colors the chosen tab with the template's main color, greys the other,
 * switches the list's style and reloads from the database. The first tab is clicked in code, so
 * the starting colors and list style agree.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.PauseOnScrollListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.WeiboListView;
import com.zenbefen.android.factory.weibo.R;

/** The Weibo module's screen: a circle's posts (品牌风采) or its members (精选推荐). */
public class WeiboActivity extends BaseSimpleActivity {

	private WeiboListView weiboListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_layout);
		View bar = findViewById(R.id.weibo_style_bar);
		// The style bar's layout height is handed to the list along with the circle id.
		weiboListView = new WeiboListView(module_data, this, fdb, new PauseOnScrollListener(this, true, false),
				bundle.getString("id"), bar.getLayoutParams().height);
		((ViewGroup) bar.getParent()).addView(weiboListView.getView(), 0);
		final TextView style1 = (TextView) findViewById(R.id.weibo_style1);
		final TextView style2 = (TextView) findViewById(R.id.weibo_style2);
		View.OnClickListener styleListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "#3a6494" is used when the template gives no main color.
				int main = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#3a6494");
				style1.setTextColor(v == style1 ? main : Color.GRAY);
				style2.setTextColor(v == style2 ? main : Color.GRAY);
				weiboListView.switchWeiboStyle(v == style1);
				weiboListView.loadDataFromDB();
			}
		};
		style1.setOnClickListener(styleListener);
		style2.setOnClickListener(styleListener);
		// Sets the initial state through the same path a user click takes.
		styleListener.onClick(style1);
	}
}
