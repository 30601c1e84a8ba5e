package com.zenbefen.android.factory.view;

import android.content.Context;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/** A card over a module's rows with the text of its attrs/cardText; hidden without one. */
public class CardItemView extends TextView {

	public CardItemView(Context context, Map<String, String> module_data) {
		super(context);
		setText(ConfigureUtils.getMultiValue(module_data, "attrs/cardText", ""));
		setPadding(Util.toDip(12), Util.toDip(8), Util.toDip(12), Util.toDip(8));
		// Decided once here; text set later does not change visibility.
		setVisibility(getText().length() == 0 ? GONE : VISIBLE);
	}
}
