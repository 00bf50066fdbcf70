/*
 * Wraps one private SharedPreferences file behind a lazily built singleton; initializeInstance
 * must run before getInstance, which returns null until then. Both flags default to true when
 * never written.
 */
package com.alvavex.dgg.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in SharedPreferences. initializeInstance runs once from the application.
 */
public class PreferencesManager {
	private static final String PREF_NAME = "dgg_prefs";
	private static final String KEY_FIRST_TIME = "first_time";
	private static final String KEY_SHOW_MESSAGE = "show_message";

	private static PreferencesManager instance;
	private final SharedPreferences pref;

	private PreferencesManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized void initializeInstance(Context context) {
		if (instance == null) {
			// The application context, so the singleton never holds on to an Activity; later calls
			// keep the first instance.
			instance = new PreferencesManager(context.getApplicationContext());
		}
	}

	public static synchronized PreferencesManager getInstance() {
		return instance;
	}

	/** True until setFirstTime(false): the first start of the app. */
	public boolean getFirstTime() {
		return pref.getBoolean(KEY_FIRST_TIME, true);
	}

	public void setFirstTime(boolean firstTime) {
		// commit writes synchronously, so the value is stored when this returns.
		pref.edit().putBoolean(KEY_FIRST_TIME, firstTime).commit();
	}

	/** Whether pushed messages are shown as notifications; on unless turned off. */
	public boolean isShowMessage() {
		return pref.getBoolean(KEY_SHOW_MESSAGE, true);
	}
}
