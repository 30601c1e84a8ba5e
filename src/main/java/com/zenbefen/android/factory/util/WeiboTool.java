package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiboTool {

	/** @names, #topics# and links. */
	private static final Pattern MARKS = Pattern.compile("@[\\w\\u4e00-\\u9fa5-]+|#[^#]+#|https?://[\\w./?&=%:-]+");

	/** The text with its @names, #topics# and links in the link colour. */
	public static CharSequence getWeiboSpannableString(String text) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = MARKS.matcher(text);
		while (matcher.find()) {
			// EXCLUSIVE_EXCLUSIVE: text typed at a mark's edges is not coloured.
			spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3a6494")), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
