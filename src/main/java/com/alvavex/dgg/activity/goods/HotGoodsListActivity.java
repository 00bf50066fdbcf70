/*
 * Shows the hot-selling goods for the stored community in a single-page list and lets its rows
 * change the cart. onCreate loads the stored user and community, sets up the title bar and the
 * list, then requests data; onResume and refresh request it again through getData. handleMsg
 * receives both the list replies and the cart messages from rows through the shared handler, and
 * turns the cart messages into delete, quantity and add requests whose replies only close the
 * progress dialog. The right title button opens TabsActivity at index 2, or the login page when
 * nobody is logged in.
 */
package com.alvavex.dgg.activity.goods;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.main.TabsActivity;
import com.alvavex.dgg.adapter.GoodlistAdapter;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.LogUtils;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;
import com.alvavex.dgg.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热销排行页
 *
 */
public class HotGoodsListActivity extends BaseActivity implements
		XListView.IXListViewListener, MyTitleView.LeftBtnListener, MyTitleView.RightBtnListener {
	private RelativeLayout mTitleLay;
	private MyTitleView mMyTitleView;

	private List<GoodsBean> list;
	private XListView listview;
	private GoodlistAdapter adapter;

	private View list_no_data_lay;
	private TextView list_no_data_tv;
	private ImageView list_no_data_imv;
	private UserBean user;
	private RegionBean community;
	private GoodsBean temOrder;
	private int totalPageCount_;
	private int cureentPage_ = 1;
	private String cId;
	private String totalCount_ = "";
	private Context context;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_free_send);
		context = this;
		// Shown before the first request and closed by the list response handlers, or by getData
		// when there is no community to ask for.
		showProgressDialog();
		UserDBUtils userDB = new UserDBUtils(context);
		user = userDB.getDbUserData();
		CityDBUtils cityDB = new CityDBUtils(context);
		community = cityDB.getDbCommunityData();
		findViews();
		setListeners();

		list = new ArrayList<GoodsBean>();
		adapter = new GoodlistAdapter(context, "1", handler,
				findViewById(R.id.layout1));
		listview.setAdapter(adapter);
		getData();
	}

	@Override
	public void onResume() {
		// Also runs right after onCreate, so the list is requested again each time the screen
		// comes to the front.
		super.onResume();
		getData();
	}

	/**
	 * getHomeGoodsList takes no page number, so cureentPage_ only decides in handleMsg whether a
	 * reply replaces or appends rows. Without a stored community no request is sent, and the
	 * dialog opened in onCreate is closed here.
	 */
	private void getData() {
		UserDBUtils userDB = new UserDBUtils(this);
		UserBean user = userDB.getDbUserData();
		// uid stays empty when no user is stored.
		String uid = "";
		if (user != null) {
			uid = user.getId() + "";
		}

		CityDBUtils cityDB = new CityDBUtils(this);
		RegionBean reg = cityDB.getDbCommunityData();
		if (reg != null) {
			GoodsApi.getHomeGoodsList(handler, reg.getId() + "", "2", uid,
					URLS.URL_GET_HOME_GOODS);
		} else {
			dismissProgressDialog();
		}
	}

	@Override
	public void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more starts off, and every 7163 reply turns it off again.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {

			}
		});

		list_no_data_imv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
	}

	@Override
	protected void findViews() {
		mTitleLay = (RelativeLayout) findViewById(R.id.title_lay);
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setRightBtnListener(this);

		mMyTitleView.setTitle("热销排行");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightBackGround(R.drawable.iv_gouwuche);
		listview = (XListView) findViewById(R.id.lv_myposts);
		list_no_data_lay = (RelativeLayout) findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) list_no_data_lay
				.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay
				.findViewById(R.id.list_no_data_tv);
		// The plain title layout is hidden and MyTitleView is used instead; its left button
		// finishes the activity.
		mTitleLay.setVisibility(View.GONE);
		mMyTitleView.setVisibility(View.VISIBLE);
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

	/**
	 * 消息处理
	 */
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Cart replies only close the progress dialog; the list is not reloaded.
		case 7119:
		case 7123:
			dismissProgressDialog();
			break;
		case 7120:
		case 7121:
		case 7124:
			dismissProgressDialog();
			break;
		case 7163:// 热销商品列表
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			@SuppressWarnings("unchecked")
			List<GoodsBean> resp = (List<GoodsBean>) msg.obj;
			if (resp != null && resp.size() != 0) {
				// Page 1 replaces the rows and a later page appends; an empty reply shows the
				// empty state only on page 1.
				if (cureentPage_ == 1 && resp.size() > 0) {// 刷新
					list.clear();
					list.addAll(resp);
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}

				if (cureentPage_ > 1 && resp.size() > 0) {
					list.addAll(resp);
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				listview.setVisibility(View.VISIBLE);
				list_no_data_lay.setVisibility(View.GONE);
			} else {
				if (cureentPage_ == 1) {
					listview.setVisibility(View.GONE);
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_imv.setImageResource(R.drawable.no_data_img);
					list_no_data_tv.setText("暂无热销商品");
				}

			}
			// Load-more is turned off after every list reply, so the list never asks for a second
			// page.
			listview.setPullLoadEnable(false);
			break;
		case 7164:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			// A failure on page 1 clears the rows; on later pages the shown rows and cureentPage_
			// stay as they are.
			if (cureentPage_ == 1) {
				list.clear();
				adapter.setData(list);
				adapter.notifyDataSetChanged();

				listview.setVisibility(View.GONE);
				list_no_data_lay.setVisibility(View.VISIBLE);
				list_no_data_imv.setImageResource(R.drawable.no_data_img);
				list_no_data_tv.setText("暂无热销商品");
			}
			break;
		case 8002:// 删除购物车
			if (msg.obj != null) {
				GoodsBean go = (GoodsBean) msg.obj;
				// Each cart action reads the user from the database again instead of using the
				// user field loaded in onCreate.
				UserDBUtils userDB = new UserDBUtils(this);
				UserBean user = userDB.getDbUserData();
				showProgressDialog();
				GoodsApi.cartDelete(handler, this, go.getCart_id() + "",
						user.getId() + "", URLS.CART_DELETE);
				LogUtils.d("HandlerCode====TO_DELETE==" + go.getCart_id());
			}
			break;
		case 8018:// 更新购物车的想礼品的数量
			GoodsBean goods1 = (GoodsBean) msg.obj;
			if (goods1 != null) {
				UserDBUtils userDB = new UserDBUtils(this);
				UserBean user = userDB.getDbUserData();
				showProgressDialog();
				GoodsApi.cartUpdateNumber(handler, context,
						goods1.getId() + "", user.getId() + "",
						goods1.getGood_number() + "",
						URLS.CART_UPDATE_NUMBER);

			}
			break;
		case 8028:// 添加到购物车
			GoodsBean goods = (GoodsBean) msg.obj;
			CityDBUtils cityDB = new CityDBUtils(this);
			RegionBean reg = cityDB.getDbCommunityData();
			// Adding needs a stored community and always asks for a quantity of "1".
			if (goods != null && reg != null) {
				UserDBUtils userDB = new UserDBUtils(this);
				UserBean user = userDB.getDbUserData();
				showProgressDialog();
				GoodsApi.cartAddGoods(handler, context, goods.getId(),
						user.getId() + "", "1", reg.getId() + "",
						goods.getGood_type() + "", URLS.CART_ADD_GOODS);

			}
			break;
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();

	}

	@Override
	public void onRightBtnClick() {
		// Logged-out users are sent to login; otherwise TabsActivity opens with index_ 2, set both
		// in the bundle and in its static field.
		if (!UserUtil.isLogin(this)) {
			UserUtil.jumpToLogin(this);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index_", 2);
			jumpToPage(TabsActivity.class, bundle, false);
			TabsActivity.index_ = 2;
		}

	}
}
