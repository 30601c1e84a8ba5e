/*
 * Reads a comment's author, avatar and time by key, with "" for any missing value. Its content
 * comes out only as spannable text through WeiboTool.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.util.WeiboTool;

import java.util.Map;

/** A comment on a Weibo post. */
public class WeiboCommentBean extends MapBean {

	public WeiboCommentBean(Map<String, String> data) {
		super(data);
	}

	public String getUser_name() {
		return get("user_name");
	}

	public String getUser_img() {
		return get("user_img");
	}

	public String getUpdate_time() {
		return get("update_time");
	}

	public CharSequence getWeiboCommentContentSpannableString() {
		return WeiboTool.getWeiboSpannableString(get("content"));
	}
}
