package com.zenbefen.android.factory.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Texts of times; a stamp is seconds since 1970, and one that is no number throws NumberFormatException. */
public class DataConvertUtil {

	public static String getRefrshTime(long millis, String format) {
		// A new SimpleDateFormat per call, since one instance is not safe to share between
		// threads.
		return new SimpleDateFormat(format).format(new Date(millis));
	}

	/** time read with inFormat and written with outFormat; time itself when it does not read. */
	public static String getRefrshTime(String time, String inFormat, String outFormat) {
		try {
			return getRefrshTime(new SimpleDateFormat(inFormat).parse(time).getTime(), outFormat);
		} catch (ParseException e) {
			return time;
		}
	}

	/** "刚刚", "N分钟前" or "N小时前" within a day, else the date in fmt. */
	public static String getRefrshTime(String stamp, String fmt) {
		// Seconds to milliseconds: "60" gives 60000.
		long millis = Long.parseLong(stamp) * 1000;
		// Division rounds down, so 59 seconds ago is 0 minutes and "刚刚"; a stamp in the future
		// also gives "刚刚".
		long minutes = (System.currentTimeMillis() - millis) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// 150 minutes gives "2小时前".
			return minutes / 60 + "小时前";
		}
		return getRefrshTime(millis, fmt);
	}

	public static String standard_MixListDetail(String stamp, String fmt) {
		return getRefrshTime(Long.parseLong(stamp) * 1000, fmt);
	}
}
