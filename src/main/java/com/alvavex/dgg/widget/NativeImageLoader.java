/*
 * Picks a BitmapFactory sample size from decoded bounds. For example, 1000x800 into a 300x300 view
 * gives min(3, 2) = 2. A zero view width or height throws ArithmeticException.
 */
package com.alvavex.dgg.widget;

import android.graphics.BitmapFactory;

public class NativeImageLoader {
	/**
	 * The inSampleSize that shrinks the decoded bounds in options to about the view's size: the
	 * smaller of the width and height ratios, at least 1.
	 */
	public static int computeScale(BitmapFactory.Options options, int viewWidth, int viewHeight) {
		return Math.max(1, Math.min(options.outWidth / viewWidth, options.outHeight / viewHeight));
	}
}
