/*
 * Converts unix seconds given as text into a compact UTC timestamp string.
 */
package com.jc.overseasdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimestampFormatter {

	/**
	 * unix秒数转为UTC时间 yyyyMMddHHmmss
	 * @param ts unix seconds
	 */
	public static String format(String ts) {
		// A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Seconds times 1000 give the milliseconds Date expects; non-numeric text throws
		// NumberFormatException.
		return format.format(new Date(Long.parseLong(ts) * 1000L));
	}
}
