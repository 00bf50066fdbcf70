/*
 * Starts one-off animations on an ImageView. The scale animation is loaded from the scaleanimation
 * resource. Alpha, rotate and translate are built in code and each last TIME. None sets fillAfter,
 * so the view returns to its first state when the animation ends.
 */
package com.alvavex.dgg.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alvavex.dgg.R;

public class MyAnimationUtil {
	/**
	 * The length of the code-built animations, in milliseconds.
	 */
	private static final int TIME = 1000;

	
	/**
	 * 缩放动画
	 * @param context
	 * @param imageView
	 */
	public static void setScaleAnimation(Context context, ImageView imageView) {
		Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scaleanimation);
		imageView.startAnimation(scaleAnimation);
		
	}

	/**
	 * 透明变化渐变动画
	 * 
	 * @param imageView
	 */
	public static void setAlphaAnimation(ImageView imageView) {
		// Fades from 10% to full opacity.
		Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(TIME);
		imageView.startAnimation(alphaAnimation);
	}

	/**
	 * 旋转动画
	 * 
	 * @param imageView
	 */
	public static void setRotateAnimation(ImageView imageView) {

		// With no pivot given, the view spins about its top-left corner.
		Animation rotateAnimation = new RotateAnimation(0, 360);
		rotateAnimation.setDuration(TIME);
		imageView.startAnimation(rotateAnimation);
	}

	public static void setTranslateAnimation(ImageView imageView) {
		// Moves from (0.1, 0.1) to (100, 100) in pixels, a diagonal slide.
		Animation translateAnimation = new TranslateAnimation(0.1f, 100, 0.1f,
				100);
		translateAnimation.setDuration(TIME);
		imageView.startAnimation(translateAnimation);
	}

}
