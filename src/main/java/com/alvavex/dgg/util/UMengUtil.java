/*
 * Holds the QQ app id and secret as constants for the UMeng setup.
 */
package com.alvavex.dgg.util;

/**
 * Keys for the UMeng QQ platform (placeholders: the social stand-in never reaches QQ).
 */
public class UMengUtil {
	public static final String QQ_APP_ID = "100000000";
	public static final String QQ_APP_SECRET = "qqappsecret";
}
