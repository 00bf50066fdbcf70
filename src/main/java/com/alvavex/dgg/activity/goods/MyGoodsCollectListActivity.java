/*
 * Loads the signed-in user's collected goods for the stored community and shows them in a
 * pull-to-refresh XListView, with an empty-state panel when nothing comes back. onCreate and
 * onResume both call getData, which sends the request through GoodsApi with this activity's
 * handler. Replies arrive as messages in handleMsg, which fills the shared list and adapter
 * according to cureentPage_. The same handler turns delete, quantity and add-to-cart messages into
 * cart requests, and the title bar's left button closes the screen.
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
import com.alvavex.dgg.widget.MyTitleView;
import com.alvavex.dgg.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsCollectListActivity extends BaseActivity implements XListView.IXListViewListener, MyTitleView.LeftBtnListener {
	
	private XListView listview;
	private GoodlistAdapter adapter;
	private List<GoodsBean> list;
	private Context context;
	private UserBean user;
	private RegionBean community;
	private String cId;
	private GoodsBean temOrder;
	/**
	 * Page counter that steers how handleMsg merges a result: page 1 replaces the rows and any
	 * higher page appends to them.
	 */
	private int cureentPage_ = 1 ;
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
		showProgressDialog();
		user = new UserDBUtils(context).getDbUserData();
		community = new CityDBUtils(context).getDbCommunityData();
		findViews();
		setListeners();
		list = new ArrayList<GoodsBean>();
		// The adapter is handed this activity's handler, so cart messages posted through that
		// handler are dispatched in handleMsg below.
		adapter = new GoodlistAdapter(context, "1",handler,findViewById(R.id.layout1));
		listview.setAdapter(adapter);
		getData();
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Android calls onResume right after onCreate, so the first open sends the request twice.
		// Resetting to page 1 makes the reply replace the rows rather than append to them.
		cureentPage_ = 1;
		getData();
	}
	private void getData() {
		try {
			// User and community are read fresh from the database on each call, so a change since
			// onCreate is picked up; this local user hides the field of the same name.
			UserBean user = new UserDBUtils(this).getDbUserData();
			community = new CityDBUtils(context).getDbCommunityData();
			// No page number is sent, so every request returns the whole collection list. An
			// exception here sends nothing and closes the progress dialog.
			GoodsApi.getCollectGoodsList(handler, context, user.getId()+"", community.getId(), URLS.GOODS_LIST_COLLECT);
		} catch (Exception e) {
			dismissProgressDialog();
			return;
		}
		// Reached only when the request call returned without throwing; handleMsg closes the
		// dialog again on 7045 or 7046.
		showProgressDialog();
	}

	@Override
	public void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more starts off, and handleMsg switches it off again after every list reply.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		// Row taps are accepted but do nothing.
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
		mMyTitleView.setTitle("我的收藏");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		listview = (XListView) findViewById(R.id.lv_myposts);
		list_no_data_lay = (RelativeLayout) findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) list_no_data_lay.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay.findViewById(R.id.list_no_data_tv);
		// The plain title_lay bar is hidden and MyTitleView is shown in its place, with the back
		// button and no right button.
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
		
		// Moves to the next page so that handleMsg appends the reply instead of replacing the
		// rows.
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
			// Example: a refresh that returns 3 goods clears the list and leaves exactly those 3
			// rows. A null or empty reply keeps the current rows on later pages and shows the
			// empty panel on page 1.
			List<GoodsBean> resp = (List<GoodsBean> )msg.obj;
			if(resp != null && resp.size()>0){
				
				if (cureentPage_ == 1 && resp.size()>0) {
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
				
			}else if(cureentPage_ == 1){
				listview.setVisibility(View.GONE);
				list_no_data_lay.setVisibility(View.VISIBLE);
				list_no_data_imv.setImageResource(R.drawable.no_data_img);
				list_no_data_tv.setText("暂无收藏商品");
			}
			
			listview.setPullLoadEnable(false);
			break;
		}
		case 7046: // list request failed
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			// A failed refresh clears every row and shows the empty panel. A failure on a later
			// page leaves both the rows and the page counter as they are.
			if(cureentPage_ == 1){
				list.clear();
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				listview.setVisibility(View.GONE);
				list_no_data_lay.setVisibility(View.VISIBLE);
				list_no_data_imv.setImageResource(R.drawable.no_data_img);
				list_no_data_tv.setText("暂无收藏商品");
			}
			break;
		// These codes only close the progress dialog here; no list state changes.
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
											// Sends a delete keyed by the goods' cart id and the
											// stored user id, opening the dialog before the
											// request goes out.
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
												// The goods id is sent here, not the cart id,
												// together with the quantity already held in the
												// bean.
												GoodsApi.cartUpdateNumber(handler, context, goods.getId() + "", user_.getId() + "",goods.getGood_number() + "", URLS.CART_UPDATE_NUMBER);
											}
											break;
										}
					
										case 8028: {
											// 添加购物车
											GoodsBean good_ = (GoodsBean) msg.obj;
											RegionBean region  = new CityDBUtils(this).getDbCommunityData();
											// Adds one unit of the goods for the stored community.
											// Nothing is sent when the message carries no goods or
											// no community is stored.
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


}
