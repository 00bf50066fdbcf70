/*
 * Tracks open activities in one static stack shared by the whole process, fed by BaseActivity's
 * create and destroy callbacks. Only activities that registered themselves can be finished through
 * this class.
 */
package com.alvavex.dgg.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the open activities. BaseActivity adds each one on create and removes it on destroy.
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * Finishes every open activity of the given class.
	 */
	public void finishActivity(Class<?> cls) {
		List<Activity> found = new ArrayList<Activity>();
		// Matches are collected first and removed afterwards, because removing from the stack
		// while the for-each loop walks it would throw ConcurrentModificationException.
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				found.add(activity);
			}
		}
		for (Activity activity : found) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * Finishes every open activity, which ends the app.
	 */
	public void finishAllActivity() {
		// The copy is taken before clearing so each activity can still be finished; their later
		// onDestroy calls to removeActivity find nothing to remove.
		List<Activity> all = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		for (Activity activity : all) {
			activity.finish();
		}
	}
}
