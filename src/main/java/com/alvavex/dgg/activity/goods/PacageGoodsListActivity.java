/*
 * Shows the paged list of packaged goods for the stored community in an XListView with
 * pull-to-refresh and load-more. getData requests page cureentPage_, and handleMsg replaces the
 * rows for page 1 or appends them for later pages, then enables load-more only while the reported
 * page count is above the current page. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, writes a new quantity into one row of the shared list. The same
 * handler turns delete, quantity and add-to-cart messages into cart requests, and the right title
 * button opens TabsActivity or the login screen.
 */
package com.alvavex.dgg.activity.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.alvavex.dgg.bean.GoodsListResp;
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

public class PacageGoodsListActivity extends BaseActivity implements
		XListView.IXListViewListener, MyTitleView.LeftBtnListener,MyTitleView.RightBtnListener {
	
	private XListView listview;
	private GoodlistAdapter adapter;
	private List<GoodsBean> list;
	private Context context;
	private UserBean user;
	private RegionBean community;
	private String cId;
	private GoodsBean temOrder;
	/**
	 * A 1-based page to request: onLoadMore raises it, onRefresh resets it, and handleMsg lowers
	 * it again when a later page fails.
	 */
	private int cureentPage_ = 1 ;
	/**
	 * Last page count from the most recent reply, compared with cureentPage_ to switch load-more
	 * on or off.
	 */
	private int totalPageCount_ ;
	private String totalCount_ = "";
	private ImageView list_no_data_imv;
	private TextView  list_no_data_tv;
	private View list_no_data_lay;
	/* 标题栏*/
	private MyTitleView mMyTitleView;
	private RelativeLayout mTitleLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_send);
		context = this;
		cureentPage_ = 1;
		// Must stay paired with unregisterReceiver in onDestroy. The filter matches this single
		// action only.
		registerReceiver(receiver, new IntentFilter("com.alvavex.android.USER_ACTION"));//这里是动态注册
		showProgressDialog();
		user = new UserDBUtils(context).getDbUserData();
		community = new CityDBUtils(context).getDbCommunityData();
		findViews();
		setListeners();
		list = new ArrayList<GoodsBean>();
		adapter = new GoodlistAdapter(context, "1",handler,findViewById(R.id.layout1));
		listview.setAdapter(adapter);
		getData();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	/**
	 * Builds the request from the stored user and community. With no user, an empty user id is
	 * sent. With no community, nothing is sent and the dialog that onCreate showed is closed, so
	 * the list keeps its current state.
	 */
	private void getData() {
		UserBean user = new UserDBUtils(this).getDbUserData();
		String uid = "";
		if(user != null){
			uid = user.getId() + "";
		}
		RegionBean reg = new CityDBUtils(this).getDbCommunityData();
		if (reg != null) {
			GoodsApi.getGoodsList(handler, context, "", "", "", cureentPage_ + "", uid,reg.getId()+"", URLS.GET_PACAGED_GOODS_LIST);
			showProgressDialog();
		} else {
			dismissProgressDialog();
		}
		
	}

	@Override
	public void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more starts off. handleMsg turns it on once a reply reports more pages than the
		// current one.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
		});
		
	// Tapping the empty-state image retries from page 1.
	list_no_data_imv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
		
	}

	@Override
	protected void findViews() {
		mTitleLay = (RelativeLayout)findViewById(R.id.title_lay);
		mMyTitleView = (MyTitleView)findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		// Both title buttons report to this activity: the left one closes it and the right one
		// runs onRightBtnClick.
		mMyTitleView.setRightBtnListener(this);
		mMyTitleView.setTitle("整箱购");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightBackGround(R.drawable.iv_gouwuche);
		listview = (XListView) findViewById(R.id.lv_myposts);
		list_no_data_lay = (RelativeLayout) findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) list_no_data_lay.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay.findViewById(R.id.list_no_data_tv);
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
		
		// handleMsg enables pull-load only while cureentPage_ is below the reported page count, so
		// this asks for a page the server said exists.
		cureentPage_++;
		getData();
		
	}
	

	@Override
	protected void handleMsg(Message msg) {

		switch (msg.what) {
		case 7045: { // list loaded
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			// The reply carries the rows plus total counts, and the counts are read below even
			// when the rows are empty.
			GoodsListResp resp = (GoodsListResp )msg.obj;
			if(resp.getData() != null && resp.getData().size() != 0){
				if (cureentPage_ == 1 && resp.getData().size()>0) {
					list.clear();
					list.addAll(resp.getData());
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				if (cureentPage_ > 1 && resp.getData().size() > 0) {
					list.addAll(resp.getData());
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				listview.setVisibility(View.VISIBLE);
				list_no_data_lay.setVisibility(View.GONE);
			}else if (cureentPage_ == 1) {
				listview.setVisibility(View.GONE);
				list_no_data_lay.setVisibility(View.VISIBLE);
				list_no_data_imv.setImageResource(R.drawable.no_data_img);
				list_no_data_tv.setText("暂无整箱购商品");
			}
			totalCount_ = resp.getTotal_count() + "";
			totalPageCount_ = resp.getTotal_page_count() ;
			// Example: with total_page_count 3, pages 1 and 2 leave load-more on, and after page 3
			// loads, 3 >= 3 turns it off. A reply reporting 0 pages turns it off on page 1.
			if (cureentPage_>= totalPageCount_) {
				listview.setPullLoadEnable(false);
			} else {
				listview.setPullLoadEnable(true);
			}
			break;
		}
		case 7046: // list request failed
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			// Only a failed first page clears the rows and shows the empty state. A failed later
			// page steps cureentPage_ back, so the next load-more asks for it again.
			if(cureentPage_ == 1){
				list.clear();
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				listview.setVisibility(View.GONE);
				list_no_data_lay.setVisibility(View.VISIBLE);
				list_no_data_imv.setImageResource(R.drawable.no_data_img);
				list_no_data_tv.setText("尚无该类型的商品");
			} else {
				cureentPage_--;
			}
			break;
		case 7119:
		case 7121:
		case 7123:
			dismissProgressDialog();
			break;
		case 7120:
		case 7124:
			dismissProgressDialog();
			break;
		case 8002://删除
			if( msg.obj != null){
				GoodsBean go = (GoodsBean) msg.obj;
				UserBean user = new UserDBUtils(this).getDbUserData();
				showProgressDialog();
				GoodsApi.cartDelete(handler, this,go.getCart_id()+"",user.getId()+"",URLS.CART_DELETE);
				LogUtils.d("HandlerCode====TO_DELETE==" + go.getCart_id());
			}
			break;
		case 8018: {//修改数量
			GoodsBean goods = (GoodsBean) msg.obj;
			if(goods != null){
				UserBean user_ = new UserDBUtils(this).getDbUserData();
				showProgressDialog();
				GoodsApi.cartUpdateNumber(handler, context, goods.getId() + "", user_.getId() + "",goods.getGood_number() + "", URLS.CART_UPDATE_NUMBER);
			}
			break;
		}

		case 8028: {
			// 添加购物车
			GoodsBean good_ = (GoodsBean) msg.obj;
			RegionBean region  = new CityDBUtils(this).getDbCommunityData();
			if (good_ != null && null!= region) {
				UserBean user_ = new UserDBUtils(this).getDbUserData();
				
				showProgressDialog();
				GoodsApi.cartAddGoods(handler, context, good_.getId(), user_.getId()+"",  "1" ,region.getId()+"",good_.getGood_type()+"",URLS.CART_ADD_GOODS);
			}
			break;
		}
		default:
			break;
		}
		
	}
	@Override
	public void onLeftBtnClick() {
		finish();
	}
	@Override
	public void onRightBtnClick() {
		// Logged-out users are sent to login. Otherwise TabsActivity opens at index 2, which is
		// passed both in the bundle and through its static index_ field.
		if(!UserUtil.isLogin(this)){
			UserUtil.jumpToLogin(this);
		}else {
			Bundle bundle = new Bundle();
			bundle.putInt("index_", 2);
			jumpToPage(TabsActivity.class, bundle, false);
			TabsActivity.index_ = 2;
		}
	}
	
	/**
	 * A field initialiser runs before onCreate, so the receiver object already exists when
	 * onCreate registers it.
	 */
	Receiver receiver = new Receiver();
	public class Receiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the row index under the key spelled "postion" (default -1) and the new
			// quantity (default 0). The bounds check below ignores a missing or out-of-range
			// index.
			int position = intent.getExtras().getInt("postion",-1);
			int number = intent.getExtras().getInt("number");
			if(position > -1&& list.size() > position){
				GoodsBean bean = list.get(position);
				// The bean is changed in place and the adapter refreshed; no request is sent from
				// here.
				bean.setGood_number(number);
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
		}
		
	}


}
