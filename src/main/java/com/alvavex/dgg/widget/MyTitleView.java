/*
 * Builds an orange title bar in code: a square left image button, a single-line centred title and
 * a right text button, all sized from a 48dp bar height. Each button has an internal click
 * listener that forwards to whichever LeftBtnListener or RightBtnListener is set at click time. So
 * listeners can be set or replaced at any point, and a click with no listener set does nothing.
 * The setters only change the child views and store nothing else.
 */
package com.alvavex.dgg.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a left button, the title and a right text button (iv_right), each button reporting to
 * its listener.
 */
public class MyTitleView extends RelativeLayout {

	public interface LeftBtnListener {
		void onLeftBtnClick();
	}

	public interface RightBtnListener {
		void onRightBtnClick();
	}

	private final ImageView iv_left;
	private final TextView tv_title;
	/** The right button; a screen may take it over with its own click listener. */
	public TextView iv_right;
	private LeftBtnListener leftBtnListener;
	private RightBtnListener rightBtnListener;

	public MyTitleView(Context context) {
		this(context, null);
	}

	public MyTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// h is 48dp in pixels and sets four sizes: the left button's width and height, the right
		// button's height and minimum width, and the bar's minimum height.
		int h = dp(48);
		setBackgroundColor(Color.rgb(0xF0, 0x6E, 0x1E));
		setMinimumHeight(h);

		iv_left = new ImageView(context);
		LayoutParams lp = new LayoutParams(h, h);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(iv_left, lp);

		tv_title = new TextView(context);
		tv_title.setTextColor(Color.WHITE);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv_title.setSingleLine(true);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(tv_title, lp);

		iv_right = new TextView(context);
		iv_right.setTextColor(Color.WHITE);
		iv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		iv_right.setGravity(Gravity.CENTER);
		iv_right.setMinWidth(h);
		iv_right.setPadding(dp(8), 0, dp(8), 0);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(iv_right, lp);

		iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftBtnListener != null) {
					leftBtnListener.onLeftBtnClick();
				}
			}
		});
		// A screen that calls iv_right.setOnClickListener replaces this listener, and from then on
		// the RightBtnListener is no longer called.
		iv_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightBtnListener != null) {
					rightBtnListener.onRightBtnClick();
				}
			}
		});
	}

	private int dp(int v) {
		// Rounds to the nearest pixel. At density 1.5, dp(8) gives 8 * 1.5 + 0.5 = 12.5, which
		// truncates to 12. At density 2.0, dp(48) gives 96.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setLeftBtnListener(LeftBtnListener listener) {
		leftBtnListener = listener;
	}

	public void setRightBtnListener(RightBtnListener listener) {
		rightBtnListener = listener;
	}

	public void setLeftButtonVisibility(int visibility) {
		iv_left.setVisibility(visibility);
	}

	public void setRightButtonVisibility(int visibility) {
		iv_right.setVisibility(visibility);
	}

	public void setLeftBackGround(int resId) {
		iv_left.setBackgroundResource(resId);
	}

	public void setRightBackGround(int resId) {
		iv_right.setBackgroundResource(resId);
	}

	public void setRightText(String text) {
		iv_right.setText(text);
	}
}
