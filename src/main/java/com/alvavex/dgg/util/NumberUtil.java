/*
 * Formats counts for display. Values below 10000 are returned as given, larger ones in units of 万
 * with one decimal, and unparsable text gives "0".
 */
package com.alvavex.dgg.util;

import java.text.DecimalFormat;

/**
 * 数字转化工具类
 */
public class NumberUtil {

	public static String getNumberString(String num) {
		String rs = "0";
		try{
			int temp = Integer.parseInt(num);
			if (temp < 10000) {
				rs = num;
			} else {
				// Example: 12345 becomes 1.2345, then "1.2", then "1.2万".
				String tmp = doubleOne((double) temp / 10000);
				if (tmp != null) {
					rs = tmp + "万";
				} else {
					rs = "0";
				}
			}
		}catch(Exception e){
		}
		return rs;

	}

	public static String doubleOne(double value) {
		String rs = null;
		
		try {
			DecimalFormat df = new DecimalFormat("#0.0");
			rs = df.format(value);
		}
		catch (Exception e) {
		}
	 

		return rs;
	}
}
