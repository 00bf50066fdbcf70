/*
 * Category browser: a horizontal row of tabs, one per category with a count badge, above a
 * GoodsView listing the selected category's goods. onResume fetches categories through GoodsApi,
 * and reply 7025 either builds the tabs or updates their badges before loading GoodsView for
 * currentIndex. Tapping a tab sets currentIndex and reloads the list. A broadcast on
 * "com.alvavex.android.USER_ACTION" updates one item in GoodsView and fetches the categories
 * again.
 */
package com.alvavex.dgg.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.goods.GoodsView;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.Category;
import com.alvavex.dgg.bean.CategoryResp;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.Contents;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.StringUtils;
import com.alvavex.dgg.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends BaseActivity {
	private TextView mTitleTxt;
	private ImageView mSerachImv;// 搜索
	private LinearLayout ll_tab;
	private List<Category> list = new ArrayList<Category>();
	private int currentIndex = 0;
	private GoodsView goodsView;
	/**接收者**/
	Receiver receiver = new Receiver();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		findViews();
		setListeners();
		 registerReceiver(receiver,
	              new IntentFilter("com.alvavex.android.USER_ACTION"));  
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When Contents.REFRESH is false, this resume skips the fetch and sets the flag back to
		// true, so the next resume fetches again.
		if(!Contents.REFRESH){
			Contents.REFRESH = true;
		}else{
			getData();
		}
		
	}
	/**
	 * 销毁监听器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	@Override
	protected void findViews() {
		mTitleTxt = (TextView) findViewById(R.id.title_center_txt);
		mSerachImv = (ImageView) findViewById(R.id.right_imv);
		ll_tab= (LinearLayout) findViewById(R.id.ll_tab);
		goodsView= (GoodsView) findViewById(R.id.goodsview);
		mTitleTxt.setText("分类");
		mSerachImv.setVisibility(View.VISIBLE);
		mSerachImv.setImageResource(R.drawable.search_right_top);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7025:
			dismissProgressDialog();
			CategoryResp resp = new CategoryResp();
			resp.setData((List)msg.obj);
			// A null or empty category list is shown as a failure, and the tabs and goods stay as
			// they were.
			if(resp.getData() == null || resp.getData().size() == 0){
				 showToastMsg("获取数据失败");
				return;
			}else{//获取数据成功
				 if(resp.getData().size() > 0){
					 list.clear();
					 list=resp.getData();
					 initDataToView();
				 }
			}
			break;
		case 7026:
			dismissProgressDialog();
			showToastMsg("获取数据失败");
			break;
		default:
			break;
		
		}
	}
	
	private void initDataToView(){
		// Tabs are built once. Later responses with as many categories only update the count
		// badges by position; a different number rebuilds the tabs and selects the first again.
		if(ll_tab.getChildCount() == list.size()){
			refrashTab();
		}else{//第一次初始化
			ll_tab.removeAllViews();
			// The index is reset to 0 to match creatMenu, which marks the first tab as selected.
			currentIndex = 0;
			for(int i=0;i<list.size();i++){
				Category bean = list.get(i);
				View title = creatMenu(bean, i);
				ll_tab.addView(title);
			}
		}
		if(Contents.REFRESH){
			// currentIndex is in range here: either the tab count did not change, or the index was
			// just reset to 0.
			goodsView.initData(this,list.get(currentIndex).getId(),currentIndex);
		}

	}
	
	/**
	 * 刷新已有tab上的数量
	 */
	private void refrashTab(){
		// Relies on the caller having checked that there is one tab per category, in the same
		// order.
		for(int i=0;i<list.size();i++){
			Category bean = list.get(i);
			TextView tvAmount = (TextView) ll_tab.getChildAt(i).findViewById(R.id.itemlist_sum);
			if(bean.getNum() > 0){
				tvAmount.setVisibility(View.VISIBLE);
				tvAmount.setText(bean.getNum()+"");
			}else{
				// The text is set to "0" even while hidden, so updateTab can still parse it.
				tvAmount.setText("0");
				tvAmount.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 创建一个tab的图标
	 */
	private View creatMenu(Category bean,int i) {
		// Each tab is inflated without a parent, and its click listener keeps the tab's position
		// i.
		View convertView = LayoutInflater.from(this).inflate(R.layout.activity_itemlist, null);
		TextView tvName = (TextView) convertView.findViewById(R.id.text1);
		TextView tvAmount = (TextView) convertView.findViewById(R.id.itemlist_sum);
		if(bean.getNum() > 0){
			tvAmount.setVisibility(View.VISIBLE);
			tvAmount.setText(bean.getNum()+"");
		}else{
			tvAmount.setVisibility(View.GONE);
		}
		tvName.setText(bean.getName());
		convertView.setBackgroundResource(R.drawable.ic_tab_home);
		convertView.setOnClickListener(new MyClickListener(i));
		if (i == 0) {
			convertView.setSelected(true);
			tvName.setTextColor(Color.RED);
		} else {
			convertView.setSelected(false);
			tvName.setTextColor(Color.BLACK);
		}

		return convertView;
	}
	@Override
	protected void setListeners() {
		mSerachImv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				jumpToPage(SearchActivity.class);// 搜索
			}
		});
	}
	private void getData(){
		// The uid stays empty when no one is logged in; the community id comes from the stored
		// community record.
		String uid="";
		if(UserUtil.isLogin(this)){//登录
			UserBean user = new UserDBUtils(this).getDbUserData();
			uid=user.getId() + "";
		}
		RegionBean community = new CityDBUtils(this).getDbCommunityData();
		GoodsApi.getGoodsCatagery(handler, this, "2", null, uid, community.getId()+"", URLS.URL_GOODS_CATAGERE);
		showProgressDialog();
	}
	
	public class MyClickListener implements View.OnClickListener {
		public int index = 0;

		public MyClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			

			currentIndex = index;
			selectTab();
		}

	}
	
	public void updateTab(int tab,boolean isAdd){
		// Changes a tab's badge by one from its shown text. For example, "3" with isAdd false
		// becomes 2 and stays visible, while "1" becomes 0 and is hidden. Empty text counts as 0,
		// so a decrement gives -1, which is hidden.
		TextView tvAmount =(TextView) ll_tab.getChildAt(tab).findViewById(R.id.itemlist_sum);
		String strSumOld = tvAmount.getText().toString();
		int sumOld = 0;
		if(!StringUtils.isEmpty(strSumOld)){
			sumOld = Integer.parseInt(strSumOld);
		}
		if(isAdd){
			sumOld++;
		}else{
			sumOld--;
		}
		tvAmount.setText(sumOld+"");
		if(sumOld > 0){
			tvAmount.setVisibility(View.VISIBLE);
		}else{
			tvAmount.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onBackPressed() {
		exitBy2Click(); //调用双击退出函数
	}
	
	private void selectTab() {

		// Only the tab at currentIndex is selected and shown in red; the rest are reset to black.
		for (int j = 0; j < ll_tab.getChildCount(); j++) {
			View checkView = ll_tab.getChildAt(j);
			
			TextView tvName=(TextView) checkView.findViewById(R.id.text1);
			
			boolean ischeck;
			if (j == currentIndex) {
				ischeck = true;
				tvName.setTextColor(Color.RED);
			} else {
				ischeck = false;
				tvName.setTextColor(Color.BLACK);
			}
			checkView.setSelected(ischeck);
		}
		goodsView.initData(this,list.get(currentIndex).getId(),currentIndex);

	}
	/**
	 * 接收刷新信息实体
	 *
	 */
	public class Receiver extends BroadcastReceiver{
	  @Override
	  public void onReceive(Context context, Intent intent) {
		 // The extra key "postion" is read as spelled. With no position the default -1 means
		 // nothing is updated, and number defaults to 0.
		 int position = intent.getExtras().getInt("postion",-1);
		 int number = intent.getExtras().getInt("number");
		 if(position > -1){
    	  goodsView.updateData(position,number);
    	  getData();
		 }

	  }

	}
}
