/*
 * Shows the points goods as a paged pull-to-refresh list and lets a logged-in user exchange one.
 * cureentPage_ is the shared page cursor: onRefresh resets it to 1, onLoadMore advances it, and
 * getGoodsList sends whatever it holds. The answer handler reads it to decide whether to replace
 * or append rows. Each request carries the stored city's id and, when logged in, the user's id.
 * The exchange button in each row opens a quantity popup rather than ordering directly.
 */
package com.alvavex.dgg.activity.goods;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.popwin.GoodsStandardPopupWindow;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;
import com.alvavex.dgg.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 积分商品：the paged JF goods list. 兑换 picks a quantity in GoodsStandardPopupWindow (type 3),
 * which opens JFAddOrderActivity.
 */
public class JFGoodsListActivity extends BaseActivity implements XListView.IXListViewListener,
		MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private XListView listview;
	private ArrayAdapter<GoodsBean> adapter;
	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	/**
	 * 1-based page of the latest request; only onRefresh, onLoadMore and a failed load-more change
	 * it.
	 */
	private int cureentPage_ = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_send);
		findViews();
		setListeners();
		showProgressDialog();
		getGoodsList();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7045:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			GoodsListResp resp = (GoodsListResp) msg.obj;
			// Page 1 replaces the rows and later pages append; for example, a refresh after three
			// pages clears them and shows only page 1.
			if (cureentPage_ == 1) {
				adapter.clear();
			}
			if (resp.getData() != null) {
				adapter.addAll(resp.getData());
			}
			showNoData(adapter.getCount() == 0);
			// Load-more stays on only while pages remain: on page 2 of 3 it is enabled, and on
			// page 3 of 3 it is turned off.
			listview.setPullLoadEnable(cureentPage_ < resp.getTotal_page_count());
			break;
		case 7046:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			showNoData(adapter.getCount() == 0);
			// a failed load-more is asked for again by the next one
			if (cureentPage_ > 1) {
				// For example, if loading page 3 fails, the cursor goes back to 2, so the next
				// load-more asks for page 3 again. Page 1 is never decremented.
				cureentPage_--;
			}
			break;
		}
	}

	private void showNoData(boolean noData) {
		listview.setVisibility(noData ? View.GONE : View.VISIBLE);
		list_no_data_lay.setVisibility(noData ? View.VISIBLE : View.GONE);
		list_no_data_imv.setImageResource(R.drawable.no_data_img);
		list_no_data_tv.setText("暂无积分商品");
	}

	private void getGoodsList() {
		String uid = "";
		if (UserUtil.isLogin(this)) {
			uid = new UserDBUtils(this).getDbUserData().getId() + "";
		}
		// Needs a stored city, since its id filters the list.
		RegionBean city = new CityDBUtils(this).getDbCommunityData();
		// The three leading arguments are sent empty; the page, user id and city id follow in that
		// order.
		GoodsApi.getGoodsList(handler, this, "", "", "", cureentPage_ + "", uid, city.getId() + "", URLS.GET_JF_GOODS_LIST);
	}

	@Override
	protected void findViews() {
		findViewById(R.id.title_lay).setVisibility(View.GONE);
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("积分商品");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		listview = (XListView) findViewById(R.id.lv_myposts);
		list_no_data_lay = findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) findViewById(R.id.list_no_data_tv);
		adapter = new ArrayAdapter<GoodsBean>(this, R.layout.item_jf_goods, R.id.tv_good_name) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView reuses or inflates item_jf_goods. The listener is set again on
				// every bind, so a recycled row acts on its current goods.
				View view = super.getView(position, convertView, parent);
				final GoodsBean goods = getItem(position);
				((TextView) view.findViewById(R.id.tv_good_name)).setText(goods.getName());
				((TextView) view.findViewById(R.id.tv_good_price)).setText(goods.getNow_price() + "积分");
				ImageLoader.getInstance().displayImage(goods.getIcon(), (ImageView) view.findViewById(R.id.iv_good_img));
				view.findViewById(R.id.btn_duihuan).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						duihuan(goods);
					}
				});
				return view;
			}
		};
		listview.setAdapter(adapter);
	}

	/** 兑换: needs a logged-in user. */
	private void duihuan(GoodsBean goods) {
		// Without a login the user is sent to log in and no popup opens; tapping again after
		// logging in goes on to the popup.
		if (!UserUtil.isLogin(this)) {
			UserUtil.jumpToLogin(this);
			return;
		}
		// Type 3 selects the popup's mode that continues to JFAddOrderActivity.
		GoodsStandardPopupWindow pop = new GoodsStandardPopupWindow(this, handler, goods, 3, null);
		pop.showAtLocation(listview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void setListeners() {
		listview.setPullRefreshEnable(true);
		// Stays off until an answer reports more than one page.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
	}

	@Override
	public void onRefresh() {
		cureentPage_ = 1;
		getGoodsList();
	}

	@Override
	public void onLoadMore() {
		cureentPage_++;
		getGoodsList();
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
