package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/** The app's configuration, read once from assets/config.json. */
public class ConfigureUtils {

	/** The content server that every api path is joined to. */
	public static String api_host;
	public static Map<String, String> template_map = new HashMap<String, String>();
	/** The list rows' style where a module's _listStyleSet gives none. */
	public static Map<String, String> list_style_map = new HashMap<String, String>();
	public static MainUI mainUI;
	private static Map<String, String> config = new HashMap<String, String>();

	public static void init(Context context) {
		try {
			InputStream in = context.getAssets().open("config.json");
			// The "\\A" delimiter reads the whole file as one token. An empty file throws here and
			// leaves config empty.
			config = toMap(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If reading failed, config is empty, so these come out null or as empty maps.
		api_host = config.get("api_host");
		template_map = toMap(config.get("template_map"));
		Variable.WEIXIN_APP_ID = config.get("weixin_app_id");
		list_style_map = toMap(config.get("list_style_map"));
		// Null when the key is absent. A present value must name a MainUI constant.
		mainUI = config.containsKey("mainUI") ? MainUI.valueOf(config.get("mainUI")) : null;
	}

	public static Map<String, String> getModuleData(String sign) {
		// Modules live under "modules/<sign>" as the JSON text that the flattening keeps.
		return toMap(config.get("modules/" + sign));
	}

	/**
	 * A flat map of a JSON object: a nested object stands both as its JSON text under its key and
	 * as "parent/child" keys.
	 */
	public static Map<String, String> toMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			// A null or unreadable text gives an empty map.
			putAll(map, "", new JSONObject(json));
		} catch (Exception e) {
		}
		return map;
	}

	private static void putAll(Map<String, String> map, String prefix, JSONObject object) {
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = object.opt(key);
			// For example, {"a":{"b":1}} gives "a" mapped to {"b":1} and "a/b" mapped to "1".
			// Arrays stay as text only.
			map.put(prefix + key, value.toString());
			if (value instanceof JSONObject) {
				putAll(map, prefix + key + "/", (JSONObject) value);
			}
		}
	}

	public static String getMultiValue(Map<String, String> map, String path, String def) {
		// A null map and an empty value both give def.
		String value = map == null ? null : map.get(path);
		return TextUtils.isEmpty(value) ? def : value;
	}

	public static int getMultiColor(Map<String, String> map, String path, String defColor) {
		// The default goes through the same parse, so it must be a color text that
		// Color.parseColor reads.
		return parseColor(getMultiValue(map, path, defColor));
	}

	/** Puts the loading spinner into layout. */
	public static View getLoadingGifView(Context context, ViewGroup layout) {
		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar);
		return progressBar;
	}

	/**
	 * The same lookup as getMultiValue, so the key may be a path.
	 */
	public static String getSingleValue(Map<String, String> map, String key, String def) {
		return getMultiValue(map, key, def);
	}

	public static int parseColor(String color) {
		return Color.parseColor(color);
	}

	public static int getMultiNum(Map<String, String> map, String path, int def) {
		try {
			// A missing, empty or non-numeric value gives def, and so does a null map.
			return Integer.parseInt(map.get(path));
		} catch (Exception e) {
			return def;
		}
	}

	/** The url of an api entry of a module; callers append "&key=value". */
	public static String getUrl(Map<String, String> api_data, String key) {
		// For example, host "h" and entry "items?a=1" give "h/items?a=1". A missing entry gives
		// the host followed by "/".
		return api_host + "/" + getMultiValue(api_data, key, "");
	}

	public static String getUrl(Map<String, String> api_data, String key, String def) {
		return api_host + "/" + getMultiValue(api_data, key, def);
	}
}
