/*
 * Reads a circle member's profile fields by key from the flat map, with "" for any missing or
 * empty value. Counts stay strings, so callers must parse them to compute.
 */
package com.zenbefen.android.factory.bean;

import java.util.Map;

/** A member of a Weibo circle. */
public class WeiboUserBean extends MapBean {

	public WeiboUserBean(Map<String, String> data) {
		super(data);
	}

	public String getName() {
		return get("name");
	}

	public String getFriends_count() {
		return get("friends_count");
	}

	public String getFollowers_count() {
		return get("followers_count");
	}

	public String getStatus_count() {
		return get("status_count");
	}

	public String getSex() {
		return get("sex");
	}

	public String getLocation() {
		return get("location");
	}

	public String getDescription() {
		return get("description");
	}

	public String getImgUrl() {
		return get("img_url");
	}
}
