/*
 * Turns a JSON array text from the Weibo apis into a list of beans, one per element, in array
 * order. Each of the three methods parses the array, renders each element back to text, hands that
 * to ConfigureUtils.toMap and builds the bean from the map; only the bean type differs between
 * them. An empty array gives an empty list.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.WeiboBean;
import com.zenbefen.android.factory.bean.WeiboCommentBean;
import com.zenbefen.android.factory.bean.WeiboUserBean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Reads the answers of the Weibo apis; anything but an array of objects throws. */
public class WeiboJsonUtil {

	public static List<WeiboBean> getFirstWeiboList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<WeiboBean> list = new ArrayList<WeiboBean>();
		for (int i = 0; i < array.length(); i++) {
			list.add(new WeiboBean(ConfigureUtils.toMap(array.getJSONObject(i).toString())));
		}
		return list;
	}

	public static List<WeiboUserBean> getWeiboUserList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<WeiboUserBean> list = new ArrayList<WeiboUserBean>();
		for (int i = 0; i < array.length(); i++) {
			list.add(new WeiboUserBean(ConfigureUtils.toMap(array.getJSONObject(i).toString())));
		}
		return list;
	}

	public static List<WeiboCommentBean> getWeiboCommentList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<WeiboCommentBean> list = new ArrayList<WeiboCommentBean>();
		for (int i = 0; i < array.length(); i++) {
			list.add(new WeiboCommentBean(ConfigureUtils.toMap(array.getJSONObject(i).toString())));
		}
		return list;
	}
}
