/*
 * Shows a searchable, paged goods list, filtered by the category id, keyword and type taken from
 * the launching intent. Each return to the screen reloads page 1. The search button replaces the
 * keyword and reloads from page 1. List replies reach handleMsg, where page 1 replaces the rows,
 * later pages append to them, and load-more is turned on only while pages remain. Row actions from
 * GoodlistAdapter start cart requests, and their replies only close the progress dialog, without
 * changing the shown rows.
 */
package com.alvavex.dgg.activity.goods;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavex.dgg.R;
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
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private Context context;
	ImageView im_title_left;
	TextView im_title_right;
	EditText et_sousuo;
	XListView listview;
	private GoodlistAdapter adapter;
	private View layoutView;
	private String keyword;
	private String type;
	private int cureentPage_ = 1;
	private int totalPageCount_;
	/**
	 * Holds the total item count from the last list reply, kept as text.
	 */
	private String totalCount_ = "";
	private String cId;
	private List<GoodsBean> list;
	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_category);
		context = this;
		findViews();
		setListeners();
		// Extras may be absent. They are passed to the list request as they are, and keyword is
		// replaced by later searches.
		cId = getIntent().getStringExtra("id");
		keyword = getIntent().getStringExtra("keyword");
		type = getIntent().getStringExtra("type");
		list = new ArrayList<GoodsBean>();
		// Passing the handler lets the adapter post its row actions into handleMsg.
		adapter = new GoodlistAdapter(context,"1",handler,findViewById(R.id.ll_goodscategory));
		listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so this is where the first page is loaded.
		cureentPage_ = 1;
		getGoodsList();
	}
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7045://获取全部商品商品
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			GoodsListResp resp = (GoodsListResp) msg.obj;
			// An empty page after the first leaves the loaded rows shown. Only an empty page 1
			// shows the no-data view.
			if(resp.getData() == null || resp.getData().size() == 0){
				if(cureentPage_ == 1){
					listview.setVisibility(View.GONE);
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_imv.setImageResource(R.drawable.no_data_img);
					list_no_data_tv.setText("尚无该类型的商品");
				}
			}else{
				// Page 1 replaces the rows, so reloading does not duplicate them. Later pages are
				// appended.
				if(cureentPage_ == 1 && resp.getData().size()>0){
					list.clear();
					list.addAll(resp.getData());
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				if(cureentPage_ > 1 && resp.getData().size()>0){
					list.addAll(resp.getData());
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				listview.setVisibility(View.VISIBLE);
				list_no_data_lay.setVisibility(View.GONE);
				
			}
			totalCount_ = resp.getTotal_count()+"";
			totalPageCount_ = resp.getTotal_page_count();
			// Example: with 4 pages in total, page 4 turns load-more off, and any lower page turns
			// it on.
			if (cureentPage_ >= totalPageCount_) {
				listview.setPullLoadEnable(false);
			} else {
				listview.setPullLoadEnable(true);
			}
			break;
		case 7046:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			// A failure on a later page keeps the loaded rows and steps cureentPage_ back, so the
			// next load-more asks for the failed page again.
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
			dismissProgressDialog();
			break;
		case 7123:
			dismissProgressDialog();
			break;
		case 8028://加入购物车
			GoodsBean goods = (GoodsBean) msg.obj;
			RegionBean reg = new CityDBUtils(this).getDbCommunityData();
			
			if (goods != null &&  reg!=null) {
				UserBean user = new UserDBUtils(this).getDbUserData();
				showProgressDialog();
				GoodsApi.cartAddGoods(handler, context, 
						goods.getId(), user.getId()+"", "1", reg.getId()+"", goods.getGood_type()+"",URLS.CART_ADD_GOODS);
			}
			break;
		case 8018://修改数量
			GoodsBean gs = (GoodsBean) msg.obj;
			if (gs != null) {
				UserBean user = new UserDBUtils(this).getDbUserData();
				showProgressDialog();
				int number=gs.getGood_number();
				// Sends the row's current good_number as it is. The count shown in the row is left
				// unchanged here, and the reply only closes the dialog.
				GoodsApi.cartUpdateNumber(handler, this, gs.getId()+"", user.getId()+"", number+"",URLS.CART_UPDATE_NUMBER);
			}
			break;
		case 8002://删除
			if (msg.obj != null) {
				GoodsBean go = (GoodsBean) msg.obj;
				UserBean user = new UserDBUtils(this).getDbUserData();
				showProgressDialog();
				GoodsApi.cartDelete(handler, this, go.getCart_id()+"", user.getId()+"",URLS.CART_DELETE);
			}
			break;
		}
	}
	@Override
	protected void findViews() {
		im_title_left = (ImageView) findViewById(R.id.im_title_left);
		et_sousuo = (EditText) findViewById(R.id.et_sousuo);
		im_title_right = (TextView) findViewById(R.id.im_title_right);
		listview = (XListView)findViewById(R.id.lv_myposts);
		list_no_data_lay = findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView)findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView)findViewById(R.id.list_no_data_tv);
	}
	@Override
	protected void setListeners() {
		im_title_left.setOnClickListener(this);
		im_title_right.setOnClickListener(this);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_title_left://返回
			finish();
			
			break;
		case R.id.im_title_right:
			// An empty search box shows a toast and sends nothing. Otherwise the new keyword is
			// used from page 1.
			if(StringUtil.isNullOrEmpty(et_sousuo.getText().toString())){
				showToastMsg("请输入搜索关键字！");
			}else{
				keyword = et_sousuo.getText().toString();
				onRefresh();
			}
			break;
		}
	}
	/**
	 * uid is empty when no user is logged in. A stored community must exist, since its id is read
	 * without a check.
	 */
	private void getGoodsList(){
		String uid = "";
		if (UserUtil.isLogin(context)) {
			UserBean user = new UserDBUtils(context).getDbUserData();
			uid = user.getId()+"";
		}
		RegionBean city = new CityDBUtils(context).getDbCommunityData();
		GoodsApi.getGoodsList(handler, context, cId, keyword, type, cureentPage_+"", uid, city.getId()+"",URLS.GET_GOODS_LIST);
	}
	@Override
	public void onRefresh() {
		cureentPage_ = 1;
		getGoodsList();
	}
	@Override
	public void onLoadMore() {
		// The page is advanced before the request. A failed reply steps it back in handleMsg.
		cureentPage_++;
		getGoodsList();
	}
}
