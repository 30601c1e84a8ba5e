package com.zenbefen.android.factory.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Texts of times given as seconds since 1970; a stamp that is no number throws NumberFormatException. */
public class DataConvertUtil {

	/** "刚刚", "N分钟前" or "N小时前" within a day, else the date in fmt. */
	public static String getRefrshTime(String stamp, String fmt) {
		long millis = Long.parseLong(stamp) * 1000;
		long minutes = (System.currentTimeMillis() - millis) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return new SimpleDateFormat(fmt).format(new Date(millis));
	}

	public static String standard_MixListDetail(String stamp, String fmt) {
		return new SimpleDateFormat(fmt).format(new Date(Long.parseLong(stamp) * 1000));
	}
}
