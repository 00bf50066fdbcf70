/*
 * Keeps the one Application object reachable through a static accessor and does process-wide setup
 * before any activity is created.
 */
package com.alvavex.dgg.base;

import android.app.Application;

import com.alvavex.dgg.util.PreferencesManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The manifest's application: sets up the image loader and the preferences once per process.
 */
public class AppApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null if it is called before the platform has created
	 * the application.
	 */
	private static AppApplication instance;

	/**
	 * Whether a city has been chosen in this run of the app.
	 */
	public boolean isCity = false;

	public static AppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The isInited check makes init run only while the loader has no configuration yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		PreferencesManager.initializeInstance(this);
	}
}
