package com.alvavex.dgg.config;

/**
 * App-wide settings.
 */
public class Contents {
	/**
	 * False while a goods detail opened from a list is shown, so the list keeps its place on
	 * return instead of reloading.
	 */
	public static boolean REFRESH = true;

	/** Separates the shop area from the detailed address in an address's detail_addr. */
	public static final String SPLIT_ADDRESS = "-";
}
