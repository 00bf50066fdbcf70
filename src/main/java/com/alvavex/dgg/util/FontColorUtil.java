/*
 * Recolours all of a TextView's current text by wrapping it in a SpannableString that carries one
 * ForegroundColorSpan. The shared singleton keeps the last text and span in its fields.
 */
package com.alvavex.dgg.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class FontColorUtil {

    private static FontColorUtil instance_ = null;

    private SpannableString mSpannableString = null;
    private CharSequence mCharSequence = null;

    private FontColorUtil() {

    }


    /**
     * @Description: 获取FontColor 实例
     */
    public static FontColorUtil getInstance() {
        if (instance_ == null) {
            instance_ = new FontColorUtil();
        }

        return instance_;
    }


    public void changeTextViewColor(TextView tv, int color) {
        if (tv != null) {
            mCharSequence = tv.getText();

            mSpannableString = new SpannableString(mCharSequence);
            // The span runs from 0 to the full length. EXCLUSIVE_EXCLUSIVE keeps text later
            // inserted at either end from taking the colour.
            mSpannableString.setSpan(new ForegroundColorSpan(color), 0, mCharSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(mSpannableString);
        }
    }

}
