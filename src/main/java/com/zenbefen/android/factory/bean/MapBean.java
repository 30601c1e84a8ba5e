package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/** A record of the content api, read by key; a missing value reads as "". */
public class MapBean {

	protected Map<String, String> data;

	public MapBean(Map<String, String> data) {
		this.data = data;
	}

	/**
	 * A missing key, an empty value or a null map all read as "".
	 */
	protected String get(String key) {
		return ConfigureUtils.getMultiValue(data, key, "");
	}
}
