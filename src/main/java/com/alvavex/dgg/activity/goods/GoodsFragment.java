/*
 * Shows one tab of a paged goods list for a fixed category and type, and lets each row add, change
 * or remove cart items. List pages are requested through GoodsApi with this fragment's handler,
 * and the replies come back to handleMsg. There, page 1 replaces the rows and later pages append
 * to them. Row actions from GoodlistAdapter reach handleMsg through the same handler and start
 * cart requests. Their replies adjust the row kept in numChange by one, in the direction kept in
 * isAdd, then report to ClassifyActivity.updateTab.
 */
package com.alvavex.dgg.activity.goods;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.main.ClassifyActivity;
import com.alvavex.dgg.adapter.GoodlistAdapter;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseFragment;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.LogUtils;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsFragment extends BaseFragment implements XListView.IXListViewListener{
	private static Map<String,String> mapData;
	private Context context;
	private View layoutView;
	private XListView listview;
	private int cureentPage_ = 1;
	private int totalPageCount_;
	private int type_;
	private String cId;
	private GoodlistAdapter adapter;
	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	private RegionBean community;
	private List<GoodsBean> list;
	/**
	 * The system re-creates the fragment through this constructor; onCreateView then reads the
	 * tab, type and category back from the arguments.
	 */
	public GoodsFragment(){
	}

	/**
	 * postion is the tab index later passed to ClassifyActivity.updateTab; type and cid are sent
	 * with every list request. They are kept as arguments too, for a re-created fragment.
	 */
	public GoodsFragment(int postion,int type,String cid){
		this.type_ = type;
		this.cId = cid;
		this.postion = postion;
		Bundle args = new Bundle();
		args.putInt("postion", postion);
		args.putInt("type", type);
		args.putString("cid", cid);
		setArguments(args);
	}
	/**
	 * 获取实例
	 * @param postion
	 * @param type
	 * @param cid
	 * @return
	 */
	public static GoodsFragment newInstance(int postion,int type,String cid) {
		return new GoodsFragment(postion,type,cid);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Values from the arguments replace whatever the constructor set, so a fragment the system
		// re-creates gets the same tab, type and category.
		postion = getArguments().getInt("postion");
		type_ = getArguments().getInt("type");
		cId = getArguments().getString("cid");
		layoutView = inflater.inflate(R.layout.fragment_serviceorder, container, false);
		showProgressDialog();
		community = new CityDBUtils(context).getDbCommunityData();
		findViews(layoutView);
		setListeners();
		list = new ArrayList<GoodsBean>();
		// Passing the handler lets the adapter post row actions (8028, 8018, 8002) back into
		// handleMsg.
		adapter = new GoodlistAdapter(context,"1",handler,layoutView.findViewById(R.id.layout1));
		listview.setAdapter(adapter);
		getData();
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		cureentPage_ = 1;
		getData();
	}
	
	/**
	 * uid is sent empty for a user who is not logged in. The stored community must exist, because
	 * its id is read without a null check.
	 */
	private void getData(){
		String uid = "";
		if (UserUtil.isLogin(getActivity())) {
			UserBean user = new UserDBUtils(getActivity()).getDbUserData();
			uid = user.getId()+"";
		}
		LogUtils.d("getData===="+uid);
		RegionBean city = new CityDBUtils(getActivity()).getDbCommunityData();
		GoodsApi.getGoodsList(handler, context, cId, "", type_+"", cureentPage_+"", uid, city.getId()+"",URLS.GET_GOODS_LIST);
		showProgressDialog();
	}
	
	private int postion;
	private void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more stays off until a list reply reports more pages than the current one.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
			}
		});
		// Tapping the no-data image starts over from page 1.
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
	}

	protected void findViews(View view) {
		listview = (XListView)view.findViewById(R.id.lv_myposts);
		list_no_data_lay = (RelativeLayout)view.findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView)list_no_data_lay.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView)list_no_data_lay.findViewById(R.id.list_no_data_tv);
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
	protected void handleMsg(Message msg) {
		
		switch (msg.what) {
		case 7045://获取全部商品商品
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			GoodsListResp resp = (GoodsListResp) msg.obj;
			// An empty later page leaves the loaded rows in place, and only page 1 switches to the
			// no-data view. cureentPage_ keeps its advanced value in that case.
			if(resp.getData() == null || resp.getData().size() == 0){
				if(cureentPage_ == 1){
					listview.setVisibility(View.GONE);
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_imv.setImageResource(R.drawable.no_data_img);
					list_no_data_tv.setText("尚无该类型的商品");
				}
			}else{
				// Page 1 replaces the rows, so a pull-refresh or an onResume reload never
				// duplicates them. Pages above 1 append instead.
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
			totalPageCount_ = resp.getTotal_page_count();
			// Example: with 3 pages in total, pages 1 and 2 turn load-more on, and page 3 turns it
			// off.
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
			// On failure only page 1 clears the list; a failed load-more steps cureentPage_ back, so
			// the next one asks for that page again.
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
		case 7120:
		case 7121:
			// These replies always step the row down by one, whatever isAdd held before.
			isAdd = false;
			dismissProgressDialog();
			changeData();
			break;
		case 7123:
			dismissProgressDialog();
			changeData();
			break;
		case 7124:
			dismissProgressDialog();
			break;
		case 7119:
			dismissProgressDialog();
			((ClassifyActivity)getActivity()).updateTab(postion,isAdd);
			break;
		case 7122://删除失败
			dismissProgressDialog();
			showToastMsg("删除失败");
			break;
		case 8028://加入购物车
			GoodsBean goods = (GoodsBean) msg.obj;
			RegionBean reg = new CityDBUtils(getActivity()).getDbCommunityData();
			
			if (goods != null &&  reg!=null) {
				isAdd = true;
				// arg1 is the row index that changeData later reads from list, so it must still be
				// valid when the reply arrives. isAdd is set true here so that the later count
				// change counts up.
				numChange = msg.arg1;
				UserBean user = new UserDBUtils(getActivity()).getDbUserData();
				showProgressDialog();
				GoodsApi.cartAddGoods(handler, context, 
						goods.getId(), user.getId()+"", "1", reg.getId()+"", goods.getGood_type()+"",URLS.CART_ADD_GOODS);
			}
			break;
		case 8018://修改数量
			GoodsBean gs = (GoodsBean) msg.obj;
			numChange = msg.arg1;
			if (gs != null) {
				UserBean user = new UserDBUtils(getActivity()).getDbUserData();
				showProgressDialog();
				// The requested count is one step from the row's current one. Example: good_number
				// 4 with isAdd false sends 3, and changeData then lowers the row to 3 when the
				// reply comes.
				isAdd = gs.isAdd();
				int number=gs.getGood_number();
				if(isAdd){
					number = number+1;
				}else{
					number = number-1;
				}
				GoodsApi.cartUpdateNumber(handler, context, gs.getId()+"", user.getId()+"", number+"",URLS.CART_UPDATE_NUMBER);
			}
			break;
		case 8002://删除
			if (msg.obj != null) {
				numChange = msg.arg1;
				GoodsBean go = (GoodsBean) msg.obj;
				UserBean user = new UserDBUtils(getActivity()).getDbUserData();
				showProgressDialog();
				GoodsApi.cartDelete(handler, getActivity(), go.getCart_id()+"", user.getId()+"",URLS.CART_DELETE);
				LogUtils.d("HandlerCode====TO_DELETE=="+go.getCart_id());
			}
			break;
		}
	}
	private GoodsBean temOrder;
	private boolean isAdd;
	private int numChange;
	/**
	 * Adjusts only the local copy of the row at numChange by one, with no reload. Example:
	 * good_number 2 and isAdd true gives 3. list.get throws if numChange is outside the list, and
	 * the row count sent to updateTab follows the same isAdd.
	 */
	private void changeData() {
		GoodsBean goodsChange = list.get(numChange);
		int number= goodsChange.getGood_number();
		if(isAdd){
			number = number+1;
		}else{
			number = number-1;
		}
		goodsChange.setGood_number(number);
		list.set(numChange, goodsChange);
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		((ClassifyActivity)getActivity()).updateTab(postion,isAdd);
	}
}
