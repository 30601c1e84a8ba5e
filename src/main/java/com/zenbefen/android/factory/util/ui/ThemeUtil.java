/*
 * Sets a drawable resource on an image view; the context parameter is not read.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

public class ThemeUtil {

	public static void setImageResource(Context context, ImageView imageView, int resId) {
		imageView.setImageResource(resId);
	}
}
