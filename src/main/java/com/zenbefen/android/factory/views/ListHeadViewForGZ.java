package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/** The drop column style's head of a list: the module name, its column and an arrow to the column panel. */
public class ListHeadViewForGZ extends LinearLayout {

	private TextView name;
	private TextView column;

	public ListHeadViewForGZ(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
		// Full width and 44 dip high.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(44)));
		name = new TextView(context);
		name.setTextSize(17);
		name.setTextColor(Color.BLACK);
		// Width 0 with weight 1 gives the name all spare space, pushing column to the right end.
		addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		column = new TextView(context);
		column.setTextColor(Color.parseColor("#1e88e5"));
		addView(column);
	}

	public void setDate(Map<String, String> module_data, String title) {
		// tagsize 0, so no arrow.
		setTitles(ConfigureUtils.getMultiValue(module_data, "name", ""), title, 0);
	}

	/** The arrow shows when there are tagsize columns to choose from, more than one. */
	public void setTitles(String moduleName, String title, int tagsize) {
		name.setText(moduleName);
		column.setText(title);
		// 0 as a drawable id means none, so one column or none shows no arrow.
		column.setCompoundDrawablesWithIntrinsicBounds(0, 0, tagsize > 1 ? R.drawable.list_drop_arrow : 0, 0);
	}

	public static void setDropRightImg(Context context, int type, int tagsize, HogeActionBar actionBar) {
		// context and type are not read.
		setDropImg(tagsize, actionBar).setDrawablePosition(2);
	}

	public static void setDropBottomImg(Context context, int type, int tagsize, HogeActionBar actionBar) {
		// context and type are not read.
		setDropImg(tagsize, actionBar).setDrawablePosition(3);
	}

	/** The drop title takes the title's place, with an arrow when there are several columns. */
	private static HogeActionBar setDropImg(int tagsize, HogeActionBar actionBar) {
		// The title is blanked so only the drop title shows.
		actionBar.setTitle("");
		TextView dropTitle = actionBar.getDropTitle();
		dropTitle.setVisibility(VISIBLE);
		dropTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, tagsize > 1 ? R.drawable.list_drop_arrow : 0, 0);
		return actionBar;
	}
}
