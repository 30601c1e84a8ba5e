package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/** The app's own title bar, drawn above each screen's content. */
public class HogeActionBar extends LinearLayout {

	private TextView title;

	public HogeActionBar(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.parseColor("#1e88e5"));
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(48)));
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		addView(title);
	}

	public void setTitle(String text) {
		title.setText(text);
	}
}
