package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.TagBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class JsonUtil {

	/** The value of key as text, or "" when missing or null. */
	public static String parseJsonBykey(JSONObject object, String key) {
		// isNull is also true for a missing key; optString alone would give "null" for a JSON
		// null.
		return object.isNull(key) ? "" : object.optString(key);
	}

	/** The columns of a column api answer, or null when it is no JSON array. */
	public static ArrayList<TagBean> getTagBeanList(String json) {
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<TagBean> list = new ArrayList<TagBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				TagBean tag = new TagBean();
				tag.setId(parseJsonBykey(object, "id"));
				tag.setName(parseJsonBykey(object, "name"));
				tag.setHaveSecondColumn(parseJsonBykey(object, "have_second_column"));
				list.add(tag);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
