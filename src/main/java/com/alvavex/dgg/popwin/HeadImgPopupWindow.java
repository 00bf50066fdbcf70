/*
 * Shows a bottom sheet with a close button and two more buttons, paizhao and xiangce, over a
 * dimmed background. Clicks on those two go to the listener the caller passes in, while close only
 * dismisses the sheet.
 */
package com.alvavex.dgg.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alvavex.dgg.R;

public class HeadImgPopupWindow extends PopupWindow {
	private Button close, paizhao, xiangce;
	private View mMenuView;

	public HeadImgPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwin_headimg, null);
		close = (Button) mMenuView.findViewById(R.id.close);
		paizhao = (Button) mMenuView.findViewById(R.id.paizhao);
		xiangce = (Button) mMenuView.findViewById(R.id.xiangce);
		// 取消按钮
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		paizhao.setOnClickListener(itemsOnClick);
		xiangce.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// top is measured in mMenuView's coordinates, the same frame as event.getY, so y <
				// top means the touch landed above the sheet. Every touch is consumed by returning
				// true.
				int top = mMenuView.findViewById(R.id.pop_headimg_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
