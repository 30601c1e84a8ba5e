package com.zenbefen.android.factory.util;

/** Numbers of config values; a value that is no number gives 0. */
public class ConvertUtils {

	/**
	 * Null also gives 0, as parseInt throws NumberFormatException for it; "12.5" gives 0 too.
	 */
	public static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float toFloat(String value) {
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** "1" or "true" */
	public static boolean toBoolean(String value) {
		// parseBoolean ignores case, so "TRUE" counts; null and "0" give false.
		return "1".equals(value) || Boolean.parseBoolean(value);
	}

	public static float toFloat(String value, float def) {
		try {
			return Float.parseFloat(value);
		} catch (Exception e) {
			return def;
		}
	}
}
