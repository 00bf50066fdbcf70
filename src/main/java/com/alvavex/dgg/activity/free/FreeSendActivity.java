/*
 * Shows a paged list of free-send items for the stored community and keeps a per-item countdown
 * text updated every second. getData asks GoodsApi for page cureentPage_, and the reply comes back
 * to handleMsg: 7045 replaces the list on page 1 or appends on later pages, while 7046 handles a
 * failed load. restData rewrites each item's countdown text and posts 8022, which pushes the list
 * to the adapter and schedules runTime a second later; runTime calls restData again, so the loop
 * runs until onDestroy removes the callback. The adapter and share popup send the other codes:
 * share, address selection and the three share targets.
 */
package com.alvavex.dgg.activity.free;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.account.TWActivity;
import com.alvavex.dgg.activity.account.address.MyAddressListActivity;
import com.alvavex.dgg.adapter.FreeSendAdapter;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.bean.FreeSend;
import com.alvavex.dgg.bean.FreeSendResp;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.popwin.SharePopupWindow;
import com.alvavex.dgg.util.DateUtil;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;
import com.alvavex.dgg.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class FreeSendActivity extends BaseActivity implements XListView.IXListViewListener,
		MyTitleView.LeftBtnListener, MyTitleView.RightBtnListener {
	private XListView listview;
	private MyTitleView mMyTitleView;
	private FreeSendAdapter adapter;

	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;

	private RegionBean community;
	private RelativeLayout mTitleLay;

	/**
	 * One-based page number. onLoadMore raises it before the request, and onRefresh, onResume and
	 * a failed later page (7046) move it back.
	 */
	private int cureentPage_ = 1; //当前页码
	/**
	 * Set from each successful reply and compared with cureentPage_ to decide whether load-more
	 * stays enabled.
	 */
	private int totalPageCount_;//总页数
	private String totalCount_ = "";//总数
	private List<FreeSend> list;
	private UserBean user;
	private String cId;
	private Context context;
	public int refresh = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_send);
		context = this;
		context_ = this;
		showProgressDialog();
		user = new UserDBUtils(context).getDbUserData();
		community = new CityDBUtils(context).getDbCommunityData();
		findViews();
		setListeners();
		// The list and adapter must exist before getData, because the reply cases in handleMsg
		// write into both.
		list = new ArrayList<FreeSend>();
		adapter = new FreeSendAdapter(context, handler);
		listview.setAdapter(adapter);
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		cureentPage_=1;
		getData();
	}
	/**
	 * Sends an empty uid when no one is logged in. Without a stored community nothing is
	 * requested, and the progress dialog that onCreate showed is closed.
	 */
	private void getData() {
		// The user is read from the database again here instead of using the field, so a login or
		// logout after onCreate changes the uid that is sent.
		UserBean user = new UserDBUtils(this).getDbUserData();
		String uid = "";
		if (user != null && user.isLogin_state()) {
			uid = user.getId() + "";
		}
		RegionBean reg = new CityDBUtils(this).getDbCommunityData();
		if (reg != null) {
			GoodsApi.getFreeSendList(handler, context, cureentPage_ + "", uid,
					reg.getId() + "", URLS.GET_FREE_SEND_LIST);
			showProgressDialog();
		} else {
			dismissProgressDialog();
		}
	}

	@Override
	public void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more starts off and is switched on only by a reply that reports more pages than the
		// current one.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			}
		});
		// Tapping the empty-state image retries from page 1.
		list_no_data_imv.setOnClickListener(new View.OnClickListener(){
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
		mMyTitleView.setTitle("免费欢乐送");
		mMyTitleView.setRightBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightText("规则");

		listview = (XListView) findViewById(R.id.lv_myposts);
		// The header goes in here, before onCreate sets the adapter. On older Android versions
		// ListView accepts header views only before setAdapter.
		listview.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.free_send_header, null, false));
		
		list_no_data_lay = (RelativeLayout) findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) list_no_data_lay
				.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay
				.findViewById(R.id.list_no_data_tv);
		mTitleLay.setVisibility(View.GONE);
		mMyTitleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		/**
		 * 刷新数据
		 */
		cureentPage_ = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		/**
		 * 加载更多数据
		 */
		cureentPage_++;
		getData();
	}
	@Override
	protected void handleMsg(Message msg) {
		// The share fields inherited from BaseActivity are reloaded from stored content on every
		// message, so the share actions (8025 to 8027) use the latest stored text, image and link.
		ContentBean c = new ShareDBUtils(context).getDbContentData();
		if(c != null){
			sharaImgUrl = c.getApk_img();
			shareTargetUrl = c.getApk_url();
			mShareContent = c.getActive_content();
		}
		switch (msg.what) {
		case 7045:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			FreeSendResp resp = (FreeSendResp) msg.obj;
			// A non-empty page 1 replaces the list and a non-empty later page is appended. Either
			// way restData then recomputes every countdown and triggers the 8022 adapter refresh.
			if (resp.getData() != null && resp.getData().size() != 0) {
				if (cureentPage_ == 1 && resp.getData().size() > 0) {
					list.clear();
					list.addAll(resp.getData());
					restData();
				}
				if (cureentPage_ > 1 && resp.getData().size() > 0) {
					list.addAll(resp.getData());
					restData();
				}
				listview.setVisibility(View.VISIBLE);
				list_no_data_lay.setVisibility(View.GONE);
			} else {
				// An empty later page leaves the shown list unchanged. Only an empty page 1
				// switches to the no-data view.
				if (cureentPage_ == 1) {
					listview.setVisibility(View.GONE);
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_imv.setImageResource(R.drawable.no_data_img);
					list_no_data_tv.setText("暂无免费欢乐送");
				}
			}
			totalCount_ = resp.getTotal_count() + "";
			totalPageCount_ = resp.getTotal_page_count();
			// Example: on page 2 of 3 load-more stays on, and on page 3 of 3 it turns off. A reply
			// with 0 pages on page 1 also turns it off.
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
			// Only a failed page-1 load clears the list. A failed later page keeps what is already
			// shown and steps cureentPage_ back, so the next load-more asks for it again.
			if (cureentPage_ == 1) {
				list.clear();
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				listview.setVisibility(View.GONE);
				list_no_data_lay.setVisibility(View.VISIBLE);
				list_no_data_imv.setImageResource(R.drawable.no_data_img);
				list_no_data_tv.setText("暂无免费欢乐送");
			} else {
				cureentPage_--;
			}
			break;

		case 8022:
			// With runTime calling restData and restData posting 8022, this case forms a
			// once-per-second loop that re-renders the countdowns.
			if (list != null) {
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				// keep a single countdown tick pending
				handler.removeCallbacks(runTime);
				handler.postDelayed(runTime, 1000);
			}
			break;
	case 8023:
		if(msg.obj != null){
			// The tapped item is stored in the inherited temBean before the login check. onDestroy
			// clears it.
			temBean = (FreeSend) msg.obj;
			if(!UserUtil.isLogin(context)){
				UserUtil.jumpToLogin(context);
				return;
			}
			SharePopupWindow pop = new SharePopupWindow(context, this.handler, 1,temBean);
			pop.showAtLocation((View) this.findViewById(R.id.layout1), 
					Gravity.CENTER|Gravity.BOTTOM, 0, 0);
		}
		break;
	case 8024:
		if(msg.obj != null){
			FreeSend bean = (FreeSend) msg.obj;
			Bundle b = new Bundle();
			// Passes the item to the address list with type 2.
			b.putSerializable("send", bean);
			b.putInt("type", 2);
			jumpToPage(MyAddressListActivity.class, b, false);
		}
		break;
	case 8025:
		sharekongjian();
		break;
	case 8026:
		shareXinlang();
		break;
	case 8027:
		sharePenyou();
		break;
		default:
			break;
		}
	}

	@Override
	public void onRightBtnClick() {
		Bundle b = new Bundle();
		b.putString("title", "规则");
		b.putInt("type", 0);
		// The rules page is a web page shown in TWActivity, built by appending the page name to
		// URLS.WEBVIEW_URL.
		b.putString("url", URLS.WEBVIEW_URL+"huanlesongguize.html");
		jumpToPage(TWActivity.class, b, false);
    }
	@Override
	public void onLeftBtnClick() {
		finish();
	}
	/**
	 * For each item, if DateUtil.timeCompare on the start time is true, the text becomes "time
	 * until start" plus TimeDistance of the start time. Otherwise, if it is true for the end time,
	 * it becomes "time until end" plus the distance to the end. Any other case, or an empty
	 * distance, leaves an empty string.
	 */
	public void restData() {
		if(list != null){
			for(int i = 0,length = list.size();i<length;i++){
				FreeSend bean = list.get(i);
				boolean isstart = DateUtil.timeCompare(bean.getStart_time());
				boolean isend = DateUtil.timeCompare(bean.getEnd_time());
				if (isstart) {
					String str = DateUtil.TimeDistance(bean.getStart_time());
					if (!StringUtil.isNullOrEmpty(str))
				    	bean.setTime_distance("距离活动开始还有" + str);	
				    else
				    	bean.setTime_distance("");
				} else if (!isstart && isend) {
					String str = DateUtil.TimeDistance(bean.getEnd_time());
					if (!StringUtil.isNullOrEmpty(str))
				    	bean.setTime_distance("距离活动结束还有" + str);	
				    else
				    	bean.setTime_distance("");
				} else {
					bean.setTime_distance("");
				}
				list.set(i, bean);
			}
		}
		// The adapter is updated through 8022 rather than directly, so that the adapter refresh
		// and the next tick are both scheduled in one place.
		Message msg = handler.obtainMessage(8022);
		msg.sendToTarget();
	}
	private Runnable runTime = new Runnable() {
		@Override
		public void run() {
			restData();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing runTime stops the countdown loop once the activity is gone.
		handler.removeCallbacks(runTime);
		temBean = null;
	}
}
