/*
 * Login check, navigation to LoginActivity and push restart for the current user; isLogin reads
 * the stored user row through UserDBUtils on every call.
 */
package com.alvavex.dgg.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvavex.dgg.activity.account.LoginActivity;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.db.UserDBUtils;

import cn.jpush.android.api.JPushInterface;

public class UserUtil {
	/**
	 * Logged in when a user is stored, marked logged in, with an id other than 0 (logout writes 0).
	 */
	public static boolean isLogin(Context context) {
		UserBean user = new UserDBUtils(context).getDbUserData();
		return user != null && user.isLogin_state() && user.getId() != 0;
	}

	public static void jumpToLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
		// Android.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Starts push again after the user changed (login or logout).
	 */
	public static void inintJiPush(Context context) {
		JPushInterface.init(context.getApplicationContext());
	}
}
