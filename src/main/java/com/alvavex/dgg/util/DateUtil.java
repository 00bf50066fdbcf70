/*
 * Parses server times in the device's time zone and measures them against the clock; both public
 * methods go through remaining, so unreadable text counts as already passed.
 */
package com.alvavex.dgg.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Countdowns for server times written as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** Milliseconds from now until time; 0 when the text does not parse. */
	private static long remaining(String time) {
		try {
			// A new formatter per call because SimpleDateFormat holds parse state and is not
			// thread-safe.
			Date date = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
			return date.getTime() - System.currentTimeMillis();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * True while time is still ahead of now.
	 */
	public static boolean timeCompare(String time) {
		return remaining(time) > 0;
	}

	/**
	 * The time left until time, e.g. "2天3小时4分5秒"; leading zero parts are left out, and a past
	 * or unreadable time gives "".
	 */
	public static String TimeDistance(String time) {
		long s = remaining(time) / 1000;
		if (s <= 0) {
			return "";
		}
		// E.g. 93784 s is 1 day, 2 hours, 3 minutes, 4 s, giving 1天2小时3分4秒; once a larger unit is
		// shown the smaller ones appear even when 0.
		long d = s / 86400, h = s % 86400 / 3600, m = s % 3600 / 60;
		StringBuilder sb = new StringBuilder();
		if (d > 0) sb.append(d).append("天");
		if (d > 0 || h > 0) sb.append(h).append("小时");
		if (d > 0 || h > 0 || m > 0) sb.append(m).append("分");
		sb.append(s % 60).append("秒");
		return sb.toString();
	}
}
