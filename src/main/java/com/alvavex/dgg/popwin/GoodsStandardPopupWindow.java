/*
 * Shows a bottom sheet with a number wheel for picking a quantity of one goods item, then acts on
 * that quantity according to the type passed in. Type 3 opens JFAddOrderActivity with the item,
 * and type 2 sends it to the caller's handler as message 8018 and updates a badge TextView. Any
 * other type opens AddOrderActivity only when getTotalPrice reaches 15; below that it offers a
 * confirm dialog that sends the same 8018 message. The wheel's change listener keeps number
 * current, and the confirm button reads it.
 */
package com.alvavex.dgg.popwin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.order.AddOrderActivity;
import com.alvavex.dgg.activity.order.JFAddOrderActivity;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.util.CustomConfirmDialog;
import com.alvavex.dgg.util.LogUtils;
import com.alvavex.dgg.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsStandardPopupWindow extends PopupWindow {

	View mMenuView;
	private Context context_;
	private WheelView lv_numbers;
	private TextView tv_consle, tv_ok;
	private List<String> mListItem = new ArrayList<String>();
	/**
	 * Holds the quantity chosen on the wheel, 1 to 50; it starts at 1 and is rewritten on every
	 * wheel change.
	 */
	private int number = 1;
	private GoodsBean goods_;
	private Handler handler_;
	private View lay_stand;
	private int type_;
	private TextView textView;

	public GoodsStandardPopupWindow(Activity context, final Handler handler,
			GoodsBean goods, int type, TextView text_) {
		super(context);
		this.handler_ = handler;
		context_ = context;
		type_ = type;
		textView = text_;
		mListItem.clear();
		for (int i = 1; i < 51; i++)
			mListItem.add(i + "");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwin_good_standard, null);
		lv_numbers = (WheelView) mMenuView.findViewById(R.id.lv_numbers);
		tv_consle = (TextView) mMenuView.findViewById(R.id.tv_consle);
		tv_ok = (TextView) mMenuView.findViewById(R.id.tv_ok);
		// The adapter shows values 1 to 50 at indices 0 to 49, so the index is the value minus one
		// here and plus one in the listener: index 4 means a quantity of 5.
		lv_numbers.setAdapter(new NumericWheelAdapter(1, 50));
		lv_numbers.setCyclic(true);
		lv_numbers.setLabel("");
		lv_numbers.setCurrentItem(number > 0 ? number - 1 : 0);
		lv_numbers.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				number = newValue + 1;
			}
		});
		lv_numbers.TEXT_SIZE = 40;
		goods_ = goods;
		// Only type 2 relabels the confirm button; other types keep the layout's text.
		if (type == 2) {
			tv_ok.setText("确定");
		}
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every branch writes number into goods_ before passing it on, so the bean the
				// caller gave is changed in place.
				if (type_ == 3) {
					goods_.setGood_number(number);
					GoodsListResp list = new GoodsListResp();
					List<GoodsBean> list_ = new ArrayList<GoodsBean>();
					list_.add(goods_);
					list.setData(list_);
					Intent intent = new Intent();
					intent.setClass(context_, JFAddOrderActivity.class);
					Bundle b = new Bundle();
					// The order screen receives the item wrapped in a one-element GoodsListResp
					// under the key list, with type set to 0.
					b.putString("type", "0");
					b.putSerializable("list", list);
					intent.putExtras(b);
					context_.startActivity(intent);
				} else if (type_ == 2) {
					Message msg = handler.obtainMessage(8018);
					goods_.setGood_number(number);
					msg.obj = goods_;
					msg.sendToTarget();
					// textView may be null; when it is given, it shows the quantity over the
					// goods_round background.
					if (textView != null) {
						textView.setText(number + "");
						textView.setBackgroundResource(R.drawable.goods_round);
					}
				} else {
					GoodsListResp list = new GoodsListResp();
					goods_.setGood_number(number);
					List<GoodsBean> list_ = new ArrayList<GoodsBean>();
					list_.add(goods_);
					list.setData(list_);
					// When the sum is below 15 the order screen is not opened. The dialog's
					// confirm sends the item to the handler instead, and cancel does nothing.
					boolean f = getTotalPrice(list_);
					if (f) {
						Intent intent = new Intent();
						intent.setClass(context_, AddOrderActivity.class);
						Bundle b = new Bundle();
						b.putString("type", "0");
						b.putSerializable("list", list);
						intent.putExtras(b);
						context_.startActivity(intent);
					}else{
						CustomConfirmDialog dialog = new CustomConfirmDialog(context, new CustomConfirmDialog.CostomOnClickListener() {
							@Override
							public void onConfirmReturn() {
								Message msg = handler.obtainMessage(8018);
								goods_.setGood_number(number);
								msg.obj = goods_;
								LogUtils.d("Message==================" + number);
								msg.sendToTarget();
								if (textView != null) {
									textView.setText(number + "");
									textView.setBackgroundResource(R.drawable.goods_round);
								}
							}

							@Override
							public void onConcelReturn() {
							}
						});
						dialog.showConfirmPayDalog("总价不足15元", "请先加入'购物车'", "加入购物车", "取消");
					}
				}
				// Runs after whichever branch was taken, so the sheet closes even while the dialog
				// is still showing.
				dismiss();
			}
		});

		tv_consle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// On ACTION_UP, a touch above the top of pop_headimg_layout, outside the sheet, dismisses
		// the window. Returning true consumes every touch on the root view.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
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
	
	
	/**
	 * Adds now_price times good_number for each item with a positive count and returns true at 15
	 * or more. A price of 4.5 with 3 items gives 13.5 and false, and with 4 items gives 18 and
	 * true. A now_price that Float.parseFloat cannot read makes the method throw.
	 */
	public boolean getTotalPrice(List<GoodsBean> list) {
		float total_price = 0.0f;
		for (int i = 0; i < list.size(); i++) {
			GoodsBean goods = list.get(i);
			if (goods.getGood_number() > 0) {
				float price = 0.0f;
				price = Float.parseFloat(goods.getNow_price())*goods.getGood_number();
				total_price += price;
			}
		}
		if(total_price >= 15)
			return true;
		return false;
	}
	
}
