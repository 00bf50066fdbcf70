/*
 * Blank test: trim drops leading and trailing characters up to a space, so "  " and a lone tab
 * count as empty.
 */
package com.alvavex.dgg.util;

public class StringUtil {
	/**
	 * True for null and for text that is empty or only blanks.
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
