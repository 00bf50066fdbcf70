/*
 * Builds its layout in code: a white padded row with an indeterminate ProgressBar and a text view
 * for the message, created through createDialog and filled through setMessage.
 */
package com.alvavex.dgg.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message; back cancels it.
 */
public class CustomProgressDialog extends Dialog {
	private final TextView tv_msg;

	private CustomProgressDialog(Context context) {
		super(context);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp of padding; at density 2 that is 32 pixels.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(Color.WHITE);
		layout.addView(new ProgressBar(context));
		tv_msg = new TextView(context);
		tv_msg.setTextColor(Color.DKGRAY);
		tv_msg.setPadding(pad, 0, 0, 0);
		layout.addView(tv_msg);
		setContentView(layout);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public CustomProgressDialog setMessage(String msg) {
		tv_msg.setText(msg);
		// Returns this so createDialog(...).setMessage(...) can be chained.
		return this;
	}
}
