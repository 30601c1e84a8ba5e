package com.zenbefen.android.factory.util;

/** Numbers of config values; a value that is no number gives 0. */
public class ConvertUtils {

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
}
