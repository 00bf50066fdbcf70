/*
 * Shows a bottom sheet with three text options and reports the tapped one to the owner's Handler
 * as message 8016. onClick maps tv_1, tv_2 and tv_3 to 1, 2 and 3 in arg1, passes the option's
 * displayed text as obj, then dismisses. A release above pop_headimg_layout dismisses without
 * posting anything.
 */
package com.alvavex.dgg.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvavex.dgg.R;

public class ZhifufangshiPopupWindow extends PopupWindow implements View.OnClickListener {

	private Handler hander_;
    private View mMenuView;
    private TextView tv_1,tv_2,tv_3;

	/**
	 * All three options share this window as their click listener.
	 */
	public ZhifufangshiPopupWindow(Activity context, Handler handler) {
		super(context);
        hander_=handler;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwin_zhifu_fangshi, null);
		tv_1= (TextView) mMenuView.findViewById(R.id.tv_1);
        tv_2= (TextView) mMenuView.findViewById(R.id.tv_2);
        tv_3= (TextView) mMenuView.findViewById(R.id.tv_3);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);

        // 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框

		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int top = mMenuView.findViewById(R.id.pop_headimg_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only a release above the top of pop_headimg_layout, outside the sheet,
					// dismisses. All touches are consumed.
					if (y < top) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

    @Override
    public void onClick(View v) {
        // Only the three TextViews register this listener, so the cast holds; their text becomes
        // the message obj.
        TextView btn = (TextView)v;
        // Stays 0 only for an id outside the three cases.
        int tag=0;
        switch (v.getId()){
            case R.id.tv_1:
                tag=1;
                break;
            case R.id.tv_2:
                tag=2;
                break;
            case R.id.tv_3:
                tag=3;
                break;
        }
        // Example: tapping tv_2 sends what 8016, arg1 2, arg2 0, and obj set to tv_2's current
        // text.
        Message msg = hander_.obtainMessage(8016,tag,0,btn.getText());
        msg.sendToTarget();
        dismiss();
    }
}
