package com.zenbefen.android.factory.util.json;

import org.json.JSONObject;

public class JsonUtil {

	/** The value of key as text, or "" when missing or null. */
	public static String parseJsonBykey(JSONObject object, String key) {
		return object.isNull(key) ? "" : object.optString(key);
	}
}
