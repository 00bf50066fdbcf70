/*
 * Lists the recharge amounts fetched through GoodsApi.getAllMoney as single-choice rows. Each row
 * reads 充X元 送Y元, built from the amount and its bonus. The pay button only checks that a row is
 * chosen and then reports that payment is unavailable; no request is sent. Answer 7176 fills the
 * list, and 7187 shows the error message.
 */
package com.alvavex.dgg.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.MoneyBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.widget.MyTitleView;

import java.util.List;

/**
 * 充值：the amounts from the server. Paying goes to a billing service that is not part of the app,
 * so a payment is never made and nothing is credited.
 */
public class RechargeActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private ListView lv_money;
	private Button btn_chongzhi;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		findViews();
		setListeners();
		showProgressDialog();
		GoodsApi.getAllMoney(handler, this, URLS.GET_ALL_MONEY);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7176:
			dismissProgressDialog();
			adapter.clear();
			// The row strings are built from the beans and the beans are not kept, so the checked
			// position is the only link back to an amount.
			for (MoneyBean bean : (List<MoneyBean>) msg.obj) {
				adapter.add("充" + bean.getMoney() + "元 送" + bean.getGive_money() + "元");
			}
			break;
		case 7187:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("充值");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		lv_money = (ListView) findViewById(R.id.lv_money);
		btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
		lv_money.setAdapter(adapter);
		lv_money.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	protected void setListeners() {
		btn_chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A single-choice list reports INVALID_POSITION before any row is checked,
				// including when it is empty.
				if (lv_money.getCheckedItemPosition() == ListView.INVALID_POSITION) {
					showToastMsg("请选择充值金额");
				} else {
					// The billing service is not available: the payment answers unpaid.
					showToastMsg("支付服务不可用，未支付");
				}
			}
		});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
