/*
 * Shows the logged-in user's messages in a pull-to-refresh list and can delete them all. onRefresh
 * runs on create, on pull and on a tap of the empty-state image, and it fetches the whole list.
 * Each answer replaces the adapter's contents, and showNoData swaps the list for the empty-state
 * layout when nothing is left. Load-more is off, so there is no paging. The right title button
 * sends one delete for the user; on success the local list is emptied without a new fetch.
 */
package com.alvavex.dgg.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.MessageBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.widget.MyTitleView;
import com.alvavex.dgg.widget.XListView;

import java.util.List;

/**
 * 消息中心：the user's messages, newest first, in one response. The title's right button clears
 * them all.
 */
public class MessageListActivity extends BaseActivity implements XListView.IXListViewListener,
		MyTitleView.LeftBtnListener, MyTitleView.RightBtnListener {
	private MyTitleView mMyTitleView;
	private XListView listview;
	private ArrayAdapter<MessageBean> adapter;
	private View list_no_data_lay;
	private TextView list_no_data_tv;
	private ImageView list_no_data_imv;
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_send);
		user = new UserDBUtils(this).getDbUserData();
		findViews();
		setListeners();
		showProgressDialog();
		onRefresh();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7163:
			dismissProgressDialog();
			listview.stopRefresh();
			adapter.clear();
			// Unchecked cast: 7163 must carry a List of MessageBean. Clearing before addAll means
			// a refresh never duplicates rows.
			adapter.addAll((List<MessageBean>) msg.obj);
			showNoData(adapter.getCount() == 0);
			break;
		case 7164:
			dismissProgressDialog();
			listview.stopRefresh();
			// A failed fetch keeps whatever was shown before; the empty state appears only if
			// nothing was loaded yet.
			showNoData(adapter.getCount() == 0);
			break;
		case 7037://删除成功
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			adapter.clear();
			showNoData(true);
			break;
		case 7038:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		}
	}

	/**
	 * Resets the image and text on every call as well as the visibility; the layout is the same
	 * activity_free_send used by other lists.
	 */
	private void showNoData(boolean noData) {
		listview.setVisibility(noData ? View.GONE : View.VISIBLE);
		list_no_data_lay.setVisibility(noData ? View.VISIBLE : View.GONE);
		list_no_data_imv.setImageResource(R.drawable.no_data_img);
		list_no_data_tv.setText("暂无消息");
	}

	@Override
	protected void findViews() {
		// The layout's own title bar is hidden, and MyTitleView is used instead.
		findViewById(R.id.title_lay).setVisibility(View.GONE);
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("消息中心");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightBtnListener(this);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightText("清空");
		listview = (XListView) findViewById(R.id.lv_myposts);
		list_no_data_lay = findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) findViewById(R.id.list_no_data_tv);
		// Two lines a row: the title, then the time and the content.
		adapter = new ArrayAdapter<MessageBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or reuses the two-line row and fills text1 from toString;
				// both lines are then overwritten from the bean.
				View view = super.getView(position, convertView, parent);
				MessageBean bean = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(bean.getTitle());
				((TextView) view.findViewById(android.R.id.text2)).setText(bean.getCreate_time() + "\n" + bean.getContent());
				return view;
			}
		};
		listview.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		listview.setPullRefreshEnable(true);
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
		GoodsApi.getMessageList(handler, user.getId() + "", URLS.URL_GET_MESSAGE_LIST);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRightBtnClick() {
		showProgressDialog();
		GoodsApi.deleteMessage(handler, this, user.getId() + "", URLS.URL_DELETE_MESSAGE_LIST);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
