/*
 * Confirms a goods order before sending it. onCreate keeps the goods with a positive count and
 * computes the total once, while onResume asks the server for the default address each time. The
 * address, delivery time and pay method arrive as handler messages from the API and the two popups
 * and are kept in fields; the submit button checks all three before submit builds the order map
 * from them and posts it as JSON. A success reply opens the order list.
 */
package com.alvavex.dgg.activity.order;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.account.address.MyAddressListActivity;
import com.alvavex.dgg.api.AddressApi;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.AddressBean;
import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.popwin.SubscribeGoodPopupWindow;
import com.alvavex.dgg.popwin.ZhifufangshiPopupWindow;
import com.alvavex.dgg.util.GsonUtil;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.widget.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单. Extras "type" ("1" from the cart, "0" bought directly), "list" (a GoodsListResp whose
 * data are the goods with their counts) and "peisong" (delivery type, "1" when absent). The
 * address is the user's default one; delivery time and pay method come from popups. Paying is
 * not available here: an order paid other than on delivery is made and stays unpaid.
 */
public class AddOrderActivity extends BaseActivity implements MyTitleView.LeftBtnListener,
		View.OnClickListener {
	private MyTitleView mMyTitleView;
	private TextView tv_address, tv_time, tv_zhifu, tv_peisongfei, tv_zongjia;
	private ListView lv_goods;
	private Button btn_submit;
	/**
	 * sendTime stays null until the time popup replies, and submitting is refused while it is null
	 * or empty.
	 */
	private String type, peisong, sendTime;
	/**
	 * Starts at 0, which the submit check treats as not chosen; the pay popup sets it through the
	 * message's arg1.
	 */
	private int payType;// 1货到付款，2余额支付，3在线支付 (2 and 3 leave the order unpaid)
	private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
	private AddressBean address;
	private UserBean user;
	/**
	 * Both are set by getTotalPrice and sent unchanged in the order, so the server receives the
	 * same amounts the screen shows.
	 */
	private float peisongfei_, sum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_order);
		type = getIntent().getStringExtra("type");
		peisong = getIntent().getStringExtra("peisong");
		if (peisong == null)
			peisong = "1";
		GoodsListResp resp = (GoodsListResp) getIntent().getSerializableExtra("list");
		// Only goods with a positive count are ordered.
		for (GoodsBean goods : resp.getData()) {
			if (goods.getGood_number() > 0)
				goodsList.add(goods);
		}
		user = new UserDBUtils(this).getDbUserData();
		findViews();
		setListeners();
		// Must follow findViews, because it writes to lv_goods and to the two total TextViews.
		getTotalPrice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so an address added or changed in the address list shows.
		AddressApi.getDefaultAddress(handler, this, user.getId() + "", URLS.GETDEFAULT_ADDRESS);
	}

	/**
	 * Goods total plus the delivery fee, computed as the cart does.
	 */
	private void getTotalPrice() {
		float total_price = 0f;
		List<String> rows = new ArrayList<String>();
		for (GoodsBean goods : goodsList) {
			// now_price is a decimal string parsed for each row; a price of "2.5" with a count of
			// 4 adds 10.0 to the total.
			total_price += Float.parseFloat(goods.getNow_price()) * goods.getGood_number();
			rows.add(goods.getName() + " x" + goods.getGood_number() + "    ￥" + goods.getNow_price());
		}
		lv_goods.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		ContentBean content = new ShareDBUtils(this).getDbContentData();
		peisongfei_ = 0f;
		// The fee applies when the goods total is at or below the stored threshold: with a
		// threshold of 30 and a fee of 5, a total of 30 pays the fee and 30.01 does not. With no
		// stored content, delivery is free.
		if (content != null && total_price <= content.getPeisong()) {
			peisongfei_ = content.getPeisong_fee();
		}
		// Rounds to two decimals: 12.3456 + 5 gives 1734.56 after multiplying by 100, which rounds
		// to 1735 and divides back to 17.35.
		sum = Math.round((total_price + peisongfei_) * 100) / 100f;
		// A zero fee gets a fixed text, since the float itself would print as "0.0".
		tv_peisongfei.setText(peisongfei_ == 0 ? "运费:￥0" : "运费:￥" + peisongfei_);
		tv_zongjia.setText("合计：" + "￥" + sum);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7031:// 默认地址
			// The reply object may be null; the field is then cleared, but the address text keeps
			// its previous value.
			address = (AddressBean) msg.obj;
			if (address != null)
				tv_address.setText(address.getReceiver_name() + "  " + address.getPhone() + "\n"
						+ address.getDetail_addr());
			break;
		case 7032:
			// With no default address the field is cleared, so submitting is refused until an
			// address is added.
			address = null;
			tv_address.setText("请添加收货地址");
			break;
		case 8030:// 配送时间
			sendTime = msg.obj.toString();
			tv_time.setText(sendTime);
			break;
		case 8016:// 支付方式
			// The popup puts the pay code in arg1 and its label in obj.
			payType = msg.arg1;
			tv_zhifu.setText(msg.obj.toString());
			break;
		case 7107:// 下单成功
			dismissProgressDialog();
			// Only pay type 1 is reported as a completed order; any other type gets a message that
			// the order is unpaid, and both cases go on to the order list.
			if (payType == 1) {
				showToastMsg("下单成功");
			} else {
				showToastMsg("支付服务不可用，订单未支付");
			}
			jumpToPage(OrderActivity.class, null, true);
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
		mMyTitleView.setTitle("确认订单");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
		lv_goods = (ListView) findViewById(R.id.lv_goods);
		tv_peisongfei = (TextView) findViewById(R.id.tv_peisongfei);
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setListeners() {
		tv_address.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_zhifu.setOnClickListener(this);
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
		case R.id.tv_time:
			new SubscribeGoodPopupWindow(this, handler).showAtLocation((View) findViewById(R.id.add_order_lay),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_zhifu:
			new ZhifufangshiPopupWindow(this, handler).showAtLocation((View) findViewById(R.id.add_order_lay),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_submit:
			// The checks run in this order, and only the first one that fails is shown.
			if (address == null) {
				showToastMsg("请添加收货地址");
			} else if (StringUtil.isNullOrEmpty(sendTime)) {
				showToastMsg("请选择配送时间");
			} else if (payType == 0) {
				showToastMsg("请选择支付方式");
			} else {
				submit();
			}
			break;
		}
	}

	/**
	 * Sends the order as one JSON text (orderCommitBean).
	 */
	private void submit() {
		// The city comes from the locally stored community data, not from the chosen address.
		RegionBean city = new CityDBUtils(this).getDbCommunityData();
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (GoodsBean bean : goodsList) {
			Map<String, Object> g = new HashMap<String, Object>();
			g.put("good_id", bean.getId());
			// Each goods entry carries its id, count and good_type, using the goods list after the
			// positive-count filter.
			g.put("good_number", bean.getGood_number());
			g.put("good_type", bean.getGood_type());
			goods.add(g);
		}
		Map<String, Object> order = new HashMap<String, Object>();
		order.put("user_id", user.getId());
		order.put("city_id", city.getId());
		order.put("address_id", address.getId());
		order.put("receiver_name", address.getReceiver_name());
		order.put("receiver_phone", address.getPhone());
		order.put("receiver_addr", address.getDetail_addr());
		order.put("send_time", sendTime);
		order.put("pay_type", payType);
		order.put("peisong_type", peisong);
		// type is sent just as it came in the "type" extra.
		order.put("type", type);
		order.put("peisong_fee", peisongfei_);
		order.put("total_price", sum);
		order.put("goods", goods);
		// Either reply code, 7107 or 7108, dismisses this dialog.
		showProgressDialog();
		GoodsApi.orderAdd(handler, this, GsonUtil.getJson(order), URLS.ORDER_SUBMIT);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
