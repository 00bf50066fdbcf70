/*
 * Shows a paged list of the user's orders in an XListView. getData requests page cureentPage_ with
 * the type from getType, which subclasses override along with getTitleText; handleMsg turns each
 * reply into two-line rows for a SimpleAdapter bound to the shared rows list. Pull-to-refresh
 * resets to page 1 and load-more advances the page before calling getData, so the counter always
 * names the page being fetched.
 */
package com.alvavex.dgg.activity.order;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.OrderBean;
import com.alvavex.dgg.bean.OrderBeanListResp;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.widget.MyTitleView;
import com.alvavex.dgg.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单: the user's orders, paged, newest first as the server sends them. The order list type
 * "0" asks for all orders; NeedCommentOrdersActivity asks for those waiting for a comment.
 */
public class OrderActivity extends BaseActivity implements MyTitleView.LeftBtnListener,
		XListView.IXListViewListener {
	/** Order status names, by OrderBean status. */
	private static final String[] STATES = { "", "待付款", "待发货", "待收货", "待评价", "已完成" };
	private MyTitleView mMyTitleView;
	private XListView listview;
	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	/**
	 * The adapter holds this same list, so changes made here show after notifyDataSetChanged.
	 */
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	/**
	 * One-based number of the page last requested; page 1 replaces the rows, later pages append to
	 * them.
	 */
	private int cureentPage_ = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		// findViews must run first: the title comes from getTitleText there, and the adapter has
		// to exist before handleMsg fills rows.
		findViews();
		setListeners();
		getData();
	}

	/** The orderList type this screen shows. */
	protected String getType() {
		return "0";
	}

	protected String getTitleText() {
		return "我的订单";
	}

	private void getData() {
		UserBean user = new UserDBUtils(this).getDbUserData();
		RegionBean city = new CityDBUtils(this).getDbCommunityData();
		showProgressDialog();
		GoodsApi.orderList(handler, this, user.getId() + "", city.getId() + "", cureentPage_ + "",
				getType(), URLS.GET_USER_ORDER_LIST);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7111:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			OrderBeanListResp resp = (OrderBeanListResp) msg.obj;
			// Rows are cleared only for a page-1 reply, so a refresh replaces the list and a
			// load-more appends to it.
			if (cureentPage_ == 1)
				rows.clear();
			if (resp.getData() != null) {
				for (OrderBean order : resp.getData()) {
					Map<String, String> row = new HashMap<String, String>();
					int status = order.getStatus();
					// Statuses outside 1 to 5 show no name; status 3, for example, takes the name
					// at index 3.
					row.put("no", "订单号：" + order.getId() + "    "
							+ (status > 0 && status < STATES.length ? STATES[status] : ""));
					row.put("info", order.getCreate_time() + "    合计：￥" + order.getTotal_price());
					rows.add(row);
				}
			}
			adapter.notifyDataSetChanged();
			showEmpty(rows.size() == 0);
			// Load-more stays on while pages remain: page 2 of 3 enables it, and page 3 of 3 turns
			// it off.
			listview.setPullLoadEnable(cureentPage_ < resp.getTotal_page_count());
			break;
		case 7112:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			// A failed first page empties the list and shows the empty view.
			if (cureentPage_ == 1) {
				rows.clear();
				adapter.notifyDataSetChanged();
				showEmpty(true);
			} else {
				cureentPage_--; // the next load-more asks for the failed page again
			}
			break;
		}
	}

	/**
	 * The list and the empty view are shown one at a time, never together.
	 */
	private void showEmpty(boolean empty) {
		listview.setVisibility(empty ? View.GONE : View.VISIBLE);
		list_no_data_lay.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle(getTitleText());
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
		listview = (XListView) findViewById(R.id.lv_myposts);
		list_no_data_lay = findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) findViewById(R.id.list_no_data_tv);
		list_no_data_tv.setText("暂无订单");
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "no", "info" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listview.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		listview.setPullRefreshEnable(true);
		// Off until a reply reports more than one page.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty-view image retries from page 1.
				onRefresh();
			}
		});
	}

	@Override
	public void onRefresh() {
		cureentPage_ = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		cureentPage_++;
		getData();
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
