/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package com.alvavex.dgg.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "dgg";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
