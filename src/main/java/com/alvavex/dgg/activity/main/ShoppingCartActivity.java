/*
 * Shows the logged-in user's shopping cart for the stored community, with every change routed
 * through handleMsg. GoodsApi calls and the list adapter post numbered messages to the shared
 * handler, and each branch updates goodsList, the adapter and the visible layouts. goodsList is
 * the one list that both the adapter and all totals read. getTotalPrice recomputes the goods
 * total, delivery fee, rounded sum and community gift hint from it. The stored sum is later read
 * by goumai, so totals must be recomputed before checkout, and each resume reloads the cart from
 * the server.
 */
package com.alvavex.dgg.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.goods.GoodsDetailsActivity;
import com.alvavex.dgg.activity.order.AddOrderActivity;
import com.alvavex.dgg.adapter.NewClassAdapter;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.popwin.GoodsStandardPopupWindow;
import com.alvavex.dgg.util.CustomConfirmDialog;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener,MyTitleView.LeftBtnListener,MyTitleView.RightBtnListener{
	
	
	private Button btn_goumai;
	private MyTitleView mMyTitleView;
	private TextView tv_edite;
	private ListView lv_goods;
	private LinearLayout lay_bottom_price;
	private TextView tv_zongjia;
	private TextView tv_peisongfei;
	/**
	 * Holds cart rows with items from car_beans first, then beans. It is created once and only
	 * cleared and refilled, never replaced.
	 */
	private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
	private List<GoodsBean> allGoodsList;
	private NewClassAdapter adapter;
	private int total_num;
	/**
	 * Delivery type handed to the order page as the "peisong" extra; nothing in this class changes
	 * it from "1".
	 */
	private String peisongType = "1";
	private TextView tv_huodong;
	private LinearLayout lay_huodong;
	private View lay_nodata;
	private View lay_go_home;
	private float total_price;
	private View ll_goumai_lay;
	/**
	 * Delivery fee chosen by the last getTotalPrice run: 0 when the cart is empty or the goods
	 * total is above the free-delivery threshold.
	 */
	private float peisongfei_ = 0.0f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		findViews();
		setListeners();
	}
	
	public void getData(){
		// Without a login the cart is not requested and the user is sent to the login page
		// instead.
		if(!UserUtil.isLogin(ShoppingCartActivity.this)){
			// Nothing is requested, so the progress dialog shown by onResume is closed here.
			dismissProgressDialog();
			UserUtil.jumpToLogin(ShoppingCartActivity.this);
		}else{
			UserBean user = new UserDBUtils(ShoppingCartActivity.this).getDbUserData();
			RegionBean community = new CityDBUtils(ShoppingCartActivity.this).getDbCommunityData();
			// The reply comes back through the handler; 7125 is the branch that reads it as a
			// GoodsListResp.
			GoodsApi.cartList(handler, ShoppingCartActivity.this, community.getId()+"", user.getId()+"", URLS.CART_LIST);
		}
	}
	
	//刷新购物车列表
	@Override
	protected void onResume() {
		super.onResume();
		// adapter is created in findViews during onCreate, so by the first onResume it is set, and
		// every resume shows the progress dialog and reloads the cart.
		if(adapter!=null){
			showProgressDialog(null, null, false);
			getData();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back is routed to exitBy2Click and super.onBackPressed is not called.
		exitBy2Click();
	}
	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		//重新加载购物车
		case 7123:
			getData();
			break;
		
		//数量变化，更新列表和总价
		case 8015:
			// arg1 is the row index in goodsList; the bean in that slot is replaced and totals
			// recomputed so the price text follows the new quantity.
			GoodsBean goods1 = (GoodsBean) msg.obj;
			int position = msg.arg1;
			goodsList.set(position, goods1);
			adapter.setData(goodsList);
			adapter.notifyDataSetChanged();
			getTotalPrice();
			break;

		case 8017:
			getTotalPrice();
			break;
			
			
		//跳转到商品详情
		case 7165:
			// A payload equal to the empty string is ignored; any other object is treated as a
			// GoodsBean, and its id opens the details page.
			if(!"".equals(msg.obj)){
				GoodsBean goodsBean = (GoodsBean) msg.obj;
				Bundle b = new Bundle();
				b.putString("id", goodsBean.getId()+"");
				jumpToPage(GoodsDetailsActivity.class, b ,false);
			}
			break;
		//清空列表并显示空购物车
		case 7126:
			dismissProgressDialog();
			// After clear the list is empty, so the else branch runs: edit mode resets to "编辑" and
			// type "1", the buy button returns, and the empty-cart views replace the list.
			goodsList.clear();
			adapter.notifyDataSetChanged();
			getTotalPrice();
			if(goodsList.size()>0){
				lay_nodata.setVisibility(View.GONE);
				lay_go_home.setVisibility(View.GONE);
				ll_goumai_lay.setVisibility(View.VISIBLE);
				lv_goods.setVisibility(View.VISIBLE);
			}else{
				tv_edite.setText("编辑");
				adapter.setType_("1");
				adapter.notifyDataSetChanged();
				btn_goumai.setVisibility(View.VISIBLE);
				lay_nodata.setVisibility(View.VISIBLE);
				lay_go_home.setVisibility(View.VISIBLE);
				ll_goumai_lay.setVisibility(View.GONE);
				lv_goods.setVisibility(View.GONE);
			}
			break;
		//购物车为空时显示空页面，然后重新加载
		case 7121:
			// No break follows this case, so after showing the empty layout control falls through
			// into 7122 and reloads the cart.
			if(goodsList.size()==0){
				tv_edite.setText("编辑");
				adapter.setType_("1");
				adapter.notifyDataSetChanged();
				btn_goumai.setVisibility(View.VISIBLE);
				lay_nodata.setVisibility(View.VISIBLE);
				lay_go_home.setVisibility(View.VISIBLE);
				ll_goumai_lay.setVisibility(View.GONE);
				lv_goods.setVisibility(View.GONE);
			}
		case 7122:
			getData();
			break;
			
		//购物车列表返回
		case 7125:
			GoodsListResp resp = (GoodsListResp) msg.obj;
			dismissProgressDialog();
			// A null response is handled as an empty cart and leads to the same empty layout
			// below.
			if(resp!=null){
				goodsList.clear();
				if(resp.getCar_beans()!=null){
					goodsList.addAll(resp.getCar_beans());
				}
				if(resp.getBeans()!=null){
					goodsList.addAll(resp.getBeans());
				}
				adapter.setData(goodsList);
				adapter.notifyDataSetChanged();
				getTotalPrice();
			}else{
				goodsList.clear();
				adapter.notifyDataSetChanged();
				getTotalPrice();
			}
			if(goodsList.size()>0){
				lay_nodata.setVisibility(View.GONE);
				lay_go_home.setVisibility(View.GONE);
				ll_goumai_lay.setVisibility(View.VISIBLE);
				lv_goods.setVisibility(View.VISIBLE);
			}else{
				// Leaving an empty cart in edit mode would keep the buy button hidden, so the mode
				// is reset here.
				tv_edite.setText("编辑");
				adapter.setType_("1");
				adapter.notifyDataSetChanged();
				btn_goumai.setVisibility(View.VISIBLE);
				lay_nodata.setVisibility(View.VISIBLE);
				lay_go_home.setVisibility(View.VISIBLE);
				ll_goumai_lay.setVisibility(View.GONE);
				lv_goods.setVisibility(View.GONE);
			}
			break;
			
		//提交商品数量修改
		case 8018:
			GoodsBean  goods = (GoodsBean) msg.obj;
			if(goods!=null){
				UserBean user = new UserDBUtils(ShoppingCartActivity.this).getDbUserData();
				showProgressDialog(null, null, false);
				// The new count comes from good_number on the posted bean, and the item is
				// addressed by its goods id, while deletion below uses cart_id.
				GoodsApi.cartUpdateNumber(handler, ShoppingCartActivity.this, goods.getId()+"", 
						user.getId()+"", goods.getGood_number()+"", URLS.CART_UPDATE_NUMBER);
			}
			break;
		//删除一个商品
		case 8002:
			if(msg.obj!=null){
				GoodsBean go = (GoodsBean) msg.obj;
				UserBean user = new UserDBUtils(ShoppingCartActivity.this).getDbUserData();
				showProgressDialog();
				GoodsApi.cartDelete(handler, ShoppingCartActivity.this, go.getCart_id()+"", 
						user.getId()+"", URLS.CART_DELETE);
			}
			break;
			
		//弹出商品规格窗口
		case 8029:
			
			if(msg.obj!=null){
				GoodsBean go = (GoodsBean) msg.obj;
				GoodsStandardPopupWindow pop = new GoodsStandardPopupWindow(ShoppingCartActivity.this, handler,  go, 2, null);
				// The popup is built with mode 2 and a null last argument, and anchored to the
				// bottom centre of the R.id.main view.
				pop.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				pop.update();
			}
			
			break;
		default:
			break;
		}
	}
	@Override
	protected void findViews() {
		
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("购物车");
		mMyTitleView.setLeftButtonVisibility(View.INVISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightText("编辑");
		// The title bar's right text view is the edit toggle; its label, "编辑" or "完成", is also the
		// state the toggle listener checks.
		tv_edite = mMyTitleView.iv_right;
		
		lv_goods = (ListView) findViewById(R.id.lv_goods);
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
		tv_peisongfei = (TextView) findViewById(R.id.tv_peisongfei);
		btn_goumai = (Button) findViewById(R.id.btn_goumai);
		lay_bottom_price = (LinearLayout) findViewById(R.id.lay_bottom_price);
		// The adapter gets the activity handler, so row actions come back as messages to
		// handleMsg; "1" is its normal mode and "2" its edit mode.
		adapter = new NewClassAdapter(ShoppingCartActivity.this, "1", handler);
		lv_goods.setAdapter(adapter);
		tv_huodong = (TextView) findViewById(R.id.tv_huodong);
		lay_huodong = (LinearLayout) findViewById(R.id.lay_huodong);
		
		lay_nodata = findViewById(R.id.lay_nodata);
		lay_go_home = findViewById(R.id.lay_go_home);
		ll_goumai_lay = findViewById(R.id.ll_goumai_lay);
		
	}
	@Override
	protected void setListeners() {
		tv_zongjia.setOnClickListener(this);
		btn_goumai.setOnClickListener(this);
		lay_go_home.setOnClickListener(this);
		tv_edite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty cart the toggle does nothing.
				if(goodsList==null || goodsList.size()==0){
					
				}else{
					if(tv_edite.getText().equals("编辑")){
						tv_edite.setText("完成");
						// Edit mode switches rows to adapter type "2" and hides the buy button
						// until "完成" is tapped.
						adapter.setType_("2");
						adapter.notifyDataSetChanged();
						btn_goumai.setVisibility(View.GONE);
					}else{
						tv_edite.setText("编辑");
						adapter.setType_("1");
						adapter.notifyDataSetChanged();
						btn_goumai.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goumai:
			// The button's label picks the action: "删除" deletes, and any other text goes to
			// checkout.
			if("删除".equals(btn_goumai.getText().toString())){
				deleteGoods();
			}else{
				goumai();
			}
			break;
		case R.id.lay_go_home:
			// Message 213 with arg1 0 is posted to TabsActivity's static handler only if that
			// handler exists.
			if(TabsActivity.handler_ != null){
				 Message msg = TabsActivity.handler_.obtainMessage(213);
                 msg.arg1 = 0;
                 msg.sendToTarget();
			}
			break;
		default:
			break;
		}
	}
	
	public void checkAll(){
		if(goodsList != null){
			adapter.setData(goodsList);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void casleAll(){
		if(goodsList != null){
			adapter.setData(goodsList);
			adapter.notifyDataSetChanged();
		}
	}
	
	public boolean isCheckedAll(){
		boolean checkedAll = false;
		if(goodsList!=null && goodsList.size()!=0){
			int i = 0;
			if(i<goodsList.size()){
				GoodsBean good = goodsList.get(i);
			}else{
				checkedAll = true;
			}
		}
		return checkedAll;
	}
	/**
	 * Rounded total including the delivery fee; getTotalPrice writes it and goumai reads it.
	 */
	float sum ; 
	public void getTotalPrice(){
		if(goodsList==null){
			
		}else{
			total_price = 0f;
			total_num = 0;
			sum =0f;
			peisongfei_ = 0.0f;
			if(goodsList.size()>0){
				for(int i=0;i<goodsList.size();i++){
					GoodsBean goods = goodsList.get(i);
					
					
					// Only rows with a positive good_number count, and now_price is parsed from
					// its string form. Example: "3.5"×2 plus "10"×1 gives 17.
					if(goods.getGood_number()>0){
						total_price+=Float.parseFloat(goods.getNow_price())*goods.getGood_number();
						total_num+=goods.getGood_number();
					}
				}
				
				// Fee and free-delivery threshold come from the stored content; if none is stored
				// both stay 0, so any positive total is delivered free.
				ContentBean content = new ShareDBUtils(ShoppingCartActivity.this).getDbContentData();
				float peisongfee =0f;
				float peis = 0f;
				if(content != null){
					peisongfee = content.getPeisong_fee();
					peis  = content.getPeisong();
				}
				
				// The test is strict: with threshold 20 and fee 5, a goods total of 17 or exactly
				// 20 still pays 5, while 20.5 pays nothing.
				if(total_price > peis){
					peisongfei_ = 0f;
				}else{
					peisongfei_ = peisongfee;
				}
				
			}
			
			if(peisongfei_ == 0){
				tv_peisongfei.setText("运费:￥0");
			}else{
				tv_peisongfei.setText("运费:￥"+peisongfei_);
			}
			
			// Multiplying by 100, rounding and dividing by 100f keeps two decimals. For example,
			// 22.456 becomes round(2245.6)/100 = 22.46, and 17 plus a fee of 5 gives 22.0.
			sum = Math.round((total_price+peisongfei_)*100)/100f;
			tv_zongjia.setText("合计："+"￥"+sum);
			
			
			
			/**
			 * 获取当前小区的活动
			 * 
			 */
			RegionBean comm = new CityDBUtils(ShoppingCartActivity.this).getDbCommunityData();
			// The gift hint compares only against type-1 goods from getNormalGoodPrice. For
			// example, money "30" with 22.5 of such goods shows "还差￥7.5".
			if(comm != null && !StringUtil.isNullOrEmpty(comm.getGift()) ){
				lay_huodong.setVisibility(View.VISIBLE);
				
				float tempPrice = getNormalGoodPrice();
				
				float money = Math.round(Float.parseFloat(comm.getMoney())*100)/100f;
				if(tempPrice >= money){
					tv_huodong.setText("满"+money+"元赠送“"+comm.getGift()+"”商品一份");
				}else{
					tv_huodong.setText("满"+money+"元赠送“"+comm.getGift()+"”商品一份,还差￥"+(Math.round((money - tempPrice)*100)/100f));
				}
				
			}else{
				lay_huodong.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * Same sum as in getTotalPrice, but limited to rows whose good_type is 1 and whose quantity is
	 * positive; returns 0 for an empty list.
	 */
	public float getNormalGoodPrice(){
		float price = 0f;
		if(goodsList!=null && goodsList.size()>0){
			for(int i=0;i<goodsList.size();i++){
				GoodsBean goods = goodsList.get(i);
				if(goods.getGood_number()>0 && goods.getGood_type() == 1){
					price += Float.parseFloat(goods.getNow_price())*goods.getGood_number();
				}
			}
			return price;
		}else{
			return price;
		}
	}
	
	public void deleteGoods(){
		if(goodsList==null){
			
		}else{
			String deleteId = "";
			for(int i=0;i<goodsList.size();i++){
				GoodsBean bean = goodsList.get(i);
			}
			if(StringUtil.isNullOrEmpty(deleteId)){
				showToastMsg("请勾选您要删除的商品");
			}
		}
	}
	
	
	public void goumai(){
		if(goodsList==null){
			showToastMsg("购物车为空哦~");
		}else{
			
			//商品总价-配送费  >= 15
			if(sum-peisongfei_ >= 15){
				GoodsListResp resp = new GoodsListResp();
				// The whole cart, wrapped as a GoodsListResp, goes to AddOrderActivity as "list",
				// along with type "1" and the delivery type.
				resp.setData(goodsList);
				Intent intent = new Intent();
				intent.setClass(ShoppingCartActivity.this, AddOrderActivity.class);
				Bundle b = new Bundle();
				b.putString("type", "1");
				b.putSerializable("list", resp);
				b.putSerializable("peisong", peisongType);
				intent.putExtras(b);
				startActivity(intent);
			}else{
				CustomConfirmDialog dialog = new CustomConfirmDialog(this, new CustomConfirmDialog.CostomOnClickListener() {
					@Override
					public void onConfirmReturn() {
						// Confirming sends the same message 213 as tapping the go-home layout.
						if(TabsActivity.handler_ != null){
							 Message msg = TabsActivity.handler_.obtainMessage(213);
		                     msg.arg1 = 0;
		                     msg.sendToTarget();
						}
					}
					@Override
					public void onConcelReturn() {
						
					}
				});
				dialog.showConfirmPayDalog("总价不足", "水果起送价为15元", "继续购", "取消");
			}
			
			
		}
	}


	/**
	 * Both title-bar callbacks are empty; the edit toggle uses its own click listener set in
	 * setListeners.
	 */
	@Override
	public void onLeftBtnClick() {
		
	}
	@Override
	public void onRightBtnClick() {
		
	}
	
}
