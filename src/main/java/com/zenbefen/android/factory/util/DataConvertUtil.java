package com.zenbefen.android.factory.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataConvertUtil {

	public static String getRefrshTime(long millis, String format) {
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
}
