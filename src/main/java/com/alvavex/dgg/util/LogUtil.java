/*
 * Both showLog overloads discard their input; only showPrint writes, to standard output.
 */
package com.alvavex.dgg.util;

public class LogUtil {
	public static void showLog(String tag, String msg) {
	}

	public static void showLog(Class<?> tag, String log) {
	}
	
	
    public static void showPrint(String str){
    	System.out.println(str);
    }
}
