/*
 * Turns a bitmap into text by compressing it as JPEG at quality 80 in memory and Base64-encoding
 * the bytes.
 */
package com.alvavex.dgg.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class FileUtil {
	/**
	 * The bitmap as JPEG, Base64 encoded without line breaks.
	 */
	public static String Bitmap2StrByBase64(Bitmap bit) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}
}
