/*
 * Reads a post's fields by key from MapBean's flat map, with "" for any missing or empty value.
 * The two spannable getters pass their text through WeiboTool. Parceling writes the map as it is
 * and rebuilds a WeiboBean from a fresh HashMap filled from the parcel.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.factory.util.WeiboTool;

import java.util.HashMap;
import java.util.Map;

/** A post of a Weibo circle, handed to its detail screen as a parcel. */
public class WeiboBean extends MapBean implements Parcelable {

	public WeiboBean(Map<String, String> data) {
		super(data);
	}

	public String getWeibo_id() {
		return get("id");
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

	public String getFrom_plat() {
		return get("from_plat");
	}

	public String getContent() {
		return get("content");
	}

	public String getContent_img() {
		return get("content_img");
	}

	public String getContent_large_img() {
		return get("content_large_img");
	}

	public String getForward_user_name() {
		return get("forward_user_name");
	}

	public String getForward_content() {
		return get("forward_content");
	}

	public String getForward_img() {
		return get("forward_img");
	}

	public String getForward_large_img() {
		return get("forward_large_img");
	}

	public String getForward_count() {
		return get("forward_count");
	}

	public String getComment_count() {
		return get("comment_count");
	}

	public CharSequence getWeiboContentSpannableString() {
		return WeiboTool.getWeiboSpannableString(getContent());
	}

	public CharSequence getWeiboForwardContentSpannableString() {
		// The author and text are joined first. For example, "user1" and "hi" become "@user1:hi",
		// and with both missing the text is "@:".
		return WeiboTool.getWeiboSpannableString("@" + getForward_user_name() + ":" + getForward_content());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The map is the only value written, so readMap in CREATOR reads it back in the same
		// order.
		dest.writeMap(data);
	}

	public static final Parcelable.Creator<WeiboBean> CREATOR = new Parcelable.Creator<WeiboBean>() {

		@Override
		public WeiboBean createFromParcel(Parcel in) {
			// Each parcel read gets its own map, so the new bean shares no state with the one
			// written.
			Map<String, String> data = new HashMap<String, String>();
			in.readMap(data, null);
			return new WeiboBean(data);
		}

		@Override
		public WeiboBean[] newArray(int size) {
			return new WeiboBean[size];
		}
	};
}
