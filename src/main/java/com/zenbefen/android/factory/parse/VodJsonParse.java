/*
 * Turns a vod api JSON array into VodBean rows by reading id, title and duration from each object.
 * Any exception stops the loop and keeps the items built so far. A bad element at index 2 leaves
 * two items, and non-array text leaves none.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class VodJsonParse {

	/** The audio items of a "vod" answer; bad JSON gives the items read so far. */
	public static ArrayList<VodBean> parseJsonData(String json) {
		ArrayList<VodBean> items = new ArrayList<VodBean>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				VodBean bean = new VodBean();
				bean.setId(JsonUtil.parseJsonBykey(object, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
				bean.setDuration(JsonUtil.parseJsonBykey(object, "duration"));
				items.add(bean);
			}
		} catch (Exception e) {
		}
		return items;
	}
}
