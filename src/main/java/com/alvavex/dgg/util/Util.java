/*
 * Reads the app's version name through the application instance from AppApplication.
 */
package com.alvavex.dgg.util;

import android.content.Context;

import com.alvavex.dgg.base.AppApplication;

public class Util {
	/**
	 * The app's versionName from its package info, or "" when it can't be read.
	 */
	public static String getVerName() {
		try {
			Context context = AppApplication.getInstance();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
