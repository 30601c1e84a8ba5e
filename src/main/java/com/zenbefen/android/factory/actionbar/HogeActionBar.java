package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.xlistview.XListView;

/** The app's own title bar, drawn above each screen's content. */
public class HogeActionBar extends LinearLayout {

	private TextView title;
	private TextView dropTitle;
	private boolean dividerVisible = true;

	public HogeActionBar(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.parseColor("#1e88e5"));
		// The bar is 48 dip high across the full width.
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(48)));
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		addView(title);
		dropTitle = new TextView(context);
		dropTitle.setTextColor(Color.WHITE);
		dropTitle.setTextSize(18);
		dropTitle.setGravity(Gravity.CENTER);
		// Hidden until a drop column style shows it.
		dropTitle.setVisibility(GONE);
		addView(dropTitle);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/** The title that opens a module's column panel, shown by the drop column styles. */
	public TextView getDropTitle() {
		return dropTitle;
	}

	/** Puts the drop title's arrow on its right (2) or below it (3). */
	public void setDrawablePosition(int position) {
		Drawable[] drawables = dropTitle.getCompoundDrawables();
		// Compound drawables come as left, top, right, bottom, so 2 is right and 3 is bottom. The
		// arrow must already sit at one of these, and any other position removes it.
		Drawable arrow = drawables[2] != null ? drawables[2] : drawables[3];
		dropTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, position == 2 ? arrow : null, position == 3 ? arrow : null);
	}

	/** A tap on the title brings listView back to its top. */
	public void setListView(final XListView listView) {
		// Only the title takes the tap, not the whole bar; a later call replaces the earlier
		// listener.
		title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.setSelection(0);
			}
		});
	}

	public void hideDivider() {
		setDividerVisible(false);
	}

	public void setDividerVisible(boolean visible) {
		dividerVisible = visible;
		// Redraws at once so the change shows without waiting for another layout.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The divider is drawn after the children so it lies over them; the clip limits drawColor
		// to the bottom 1 dip row.
		super.dispatchDraw(canvas);
		if (dividerVisible) {
			canvas.clipRect(0, getHeight() - Util.toDip(1), getWidth(), getHeight());
			canvas.drawColor(Color.parseColor("#1565c0"));
		}
	}
}
