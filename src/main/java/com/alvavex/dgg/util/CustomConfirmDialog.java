/*
 * Shows a full-screen confirm dialog built from dialog_submit_confirm, with an optional title and
 * buttons and an HTML body, and reports the choice through CostomOnClickListener. One AlertDialog
 * is created lazily and reused. Each show inflates a fresh layout and sets it as the window
 * content. A tap on the layout root outside the content area counts as cancel. setConcel only
 * takes effect once the dialog exists, that is, after the first show.
 */
package com.alvavex.dgg.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alvavex.dgg.R;

/**
 * @Description:dialog提示框
 */

public class CustomConfirmDialog {


    public Activity mContext;

    public AlertDialog confirmDialog;

    /**
     * Every button and the outside tap call this listener, so it must be non-null before the first
     * click.
     */
    public CostomOnClickListener listener;


    public CustomConfirmDialog(Activity mContext, CostomOnClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    public interface CostomOnClickListener {
        void onConfirmReturn();

        void onConcelReturn();
    }

    /**
     * @param cancel 设置是否可以通过按返回键和触摸对话框外部来取消对话框
     * @Description: 设置点击对话框以外，是否可以关闭对话框
     */
    public void setConcel(boolean cancel) {
        // Before the first showConfirmPayDalog the dialog is null, so the call is ignored.
        if (confirmDialog != null) {
            confirmDialog.setCancelable(cancel);
        }
    }


    public void showConfirmPayDalog(String titleStr, String contentStr,
                                    String confirmBtn, String concelBtn) {
        if (confirmDialog == null) {
            confirmDialog = new AlertDialog.Builder(mContext).create();
        }
        // show runs before getWindow and setContentView, so the AlertDialog has already built its
        // own content and cannot later replace this layout.
        confirmDialog.show();

        Window window = confirmDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A full-screen window lets the layout root cover the whole screen, so taps outside the
        // content land on it.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        View layout = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_submit_confirm, null);

        Button confirm_btn = (Button) layout.findViewById(R.id.confirm_btn);

        // When StringUtils.isEmpty reports a label empty, that button is hidden. With both hidden,
        // only an outside tap closes the dialog.
        if (StringUtils.isEmpty(confirmBtn)) {
            confirm_btn.setVisibility(View.GONE);
        } else {
            confirm_btn.setText(confirmBtn);
        }

        Button concel_btn = (Button) layout.findViewById(R.id.concel_btn);

        if (StringUtils.isEmpty(concelBtn)) {
            concel_btn.setVisibility(View.GONE);
        } else {
            concel_btn.setText(concelBtn);
        }


        TextView title = (TextView) layout.findViewById(R.id.title);
        if (StringUtils.isEmpty(titleStr)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleStr);
        }

        //设置提示框中间的文字内容
        TextView confirm_txt = (TextView) layout.findViewById(R.id.confirm_txt);
        // The body is parsed as HTML, so markup in contentStr formats the text.
        confirm_txt.setText(Html.fromHtml(contentStr));

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is cancelled before the callback runs, so the callback may open
                // another dialog.
                confirmDialog.cancel();
                listener.onConfirmReturn();

            }
        });

        concel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmDialog.cancel();
                listener.onConcelReturn();
            }
        });

        // Clicks on the full-screen root, outside ll_content, count as cancel.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                confirmDialog.cancel();
                listener.onConcelReturn();
            }
        });

        // 点击内容区域时不关闭对话框
        layout.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            // The empty handler consumes the click, so it never reaches the root's cancel handler.
            @Override
            public void onClick(View arg0) {

            }
        });
        window.setContentView(layout);
    }

}
