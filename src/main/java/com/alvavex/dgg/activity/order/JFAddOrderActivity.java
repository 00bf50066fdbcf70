/*
 * Confirms a points exchange. onCreate adds up the points once and lists the goods as text, while
 * onResume fetches the default address again each time, and handleMsg stores it. submit needs only
 * an address and sends the goods, the address and the point total as JSON. On a success reply the
 * screen closes.
 */
package com.alvavex.dgg.activity.order;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.account.address.MyAddressListActivity;
import com.alvavex.dgg.api.AddressApi;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.AddressBean;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.GsonUtil;
import com.alvavex.dgg.widget.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分兑换确认. Extras "type" and "list" (a GoodsListResp with the goods and the chosen count);
 * a goods' now_price is its price in points. Sent to the user's default address.
 */
public class JFAddOrderActivity extends BaseActivity implements MyTitleView.LeftBtnListener,
		View.OnClickListener {
	private MyTitleView mMyTitleView;
	private TextView tv_address, tv_goods, tv_jifen;
	private Button btn_submit;
	/**
	 * The list from the extra is used whole, with no count filter, so entries with a zero count
	 * are shown and sent as well.
	 */
	private List<GoodsBean> goodsList;
	private AddressBean address;
	private UserBean user;
	/**
	 * Built up once in onCreate; as an int field it starts at 0, so the loop can add to it
	 * directly.
	 */
	private int jf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jf_add_order);
		goodsList = ((GoodsListResp) getIntent().getSerializableExtra("list")).getData();
		user = new UserDBUtils(this).getDbUserData();
		findViews();
		setListeners();
		String text = "";
		for (GoodsBean goods : goodsList) {
			// Each line is rounded before it is added: a price of "12.5" with a count of 3 gives
			// 37.5, which rounds to 38, so the total can differ from rounding the sum once.
			jf += Math.round(Float.parseFloat(goods.getNow_price()) * goods.getGood_number());
			// Every goods line ends with a newline, and trim removes the last one.
			text += goods.getName() + " x" + goods.getGood_number() + "\n";
		}
		tv_goods.setText(text.trim());
		tv_jifen.setText("所需积分：" + jf);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AddressApi.getDefaultAddress(handler, this, user.getId() + "", URLS.GETDEFAULT_ADDRESS);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7031:// 默认地址
			address = (AddressBean) msg.obj;
			// A null reply clears the field without changing the shown text.
			if (address != null)
				tv_address.setText(address.getReceiver_name() + "  " + address.getPhone() + "\n"
						+ address.getDetail_addr());
			break;
		case 7032:
			address = null;
			tv_address.setText("请添加收货地址");
			break;
		// Success closes this screen rather than opening another list.
		case 7107:// 兑换成功
			dismissProgressDialog();
			showToastMsg("兑换成功");
			finish();
			break;
		case 7108:
			dismissProgressDialog();
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("积分兑换");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_goods = (TextView) findViewById(R.id.tv_goods);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setListeners() {
		tv_address.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address:
			Bundle b = new Bundle();
			b.putInt("type", 1);
			jumpToPage(MyAddressListActivity.class, b, false);
			break;
		case R.id.btn_submit:
			// Only the address is checked, since this screen has no delivery time or pay choice.
			if (address == null) {
				showToastMsg("请添加收货地址");
			} else {
				submit();
			}
			break;
		}
	}

	/**
	 * Sends the exchange as one JSON text (jfOrderBean).
	 */
	private void submit() {
		// The city comes from the locally stored community data, not from the address.
		RegionBean city = new CityDBUtils(this).getDbCommunityData();
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (GoodsBean bean : goodsList) {
			Map<String, Object> g = new HashMap<String, Object>();
			g.put("good_id", bean.getId());
			g.put("good_number", bean.getGood_number());
			goods.add(g);
		}
		Map<String, Object> order = new HashMap<String, Object>();
		order.put("user_id", user.getId());
		order.put("city_id", city.getId());
		order.put("address_id", address.getId());
		order.put("receiver_name", address.getReceiver_name());
		order.put("receiver_phone", address.getPhone());
		order.put("receiver_addr", address.getDetail_addr());
		// The point total computed in onCreate is sent as it is.
		order.put("jf", jf);
		order.put("goods", goods);
		showProgressDialog();
		GoodsApi.jforderAdd(handler, this, GsonUtil.getJson(order), URLS.SAVE_JF_GOODS_DUIHUAN);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
