/*
 * Lists the user's delivery addresses and, in pick mode, uses one to apply for a giveaway.
 * onResume requests the list every time, so edits made in AlterAddressActivity show on return.
 * handleMsg keeps the beans in list and builds matching two-line rows for the SimpleAdapter, so
 * row position n maps to list.get(n). A tap either opens the address for editing or sends the
 * apply request, and success closes the screen.
 */
package com.alvavex.dgg.activity.account.address;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.AddressApi;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.AddressBean;
import com.alvavex.dgg.bean.FreeSend;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.widget.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址列表. Extra "type": 1 lists the addresses and a tap edits one in AlterAddressActivity;
 * 2 (with "send", a FreeSend) applies for that giveaway to the tapped address. The right button
 * adds an address. The list reloads on every resume.
 */
public class MyAddressListActivity extends BaseActivity implements MyTitleView.LeftBtnListener,
		MyTitleView.RightBtnListener {
	private MyTitleView mMyTitleView;
	private ListView lv_address;
	/**
	 * Beans behind the rows; each 7029 answer replaces this reference with the list it carries.
	 */
	private List<AddressBean> list = new ArrayList<AddressBean>();
	/**
	 * Given to the adapter once and cleared and refilled in place, never reassigned, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private int type;
	private FreeSend send;
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address_list);
		type = getIntent().getIntExtra("type", 1);
		send = (FreeSend) getIntent().getSerializableExtra("send");
		user = new UserDBUtils(this).getDbUserData();
		findViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProgressDialog();
		AddressApi.getAddressList(handler, this, user.getId() + "", URLS.GET_ADDRESSLIST);
	}

	@Override
	protected void handleMsg(Message msg) {
		// Dismissed for every message, since each answer ends the single request in flight.
		dismissProgressDialog();
		switch (msg.what) {
		case 7029:
			list = (List<AddressBean>) msg.obj;
			rows.clear();
			for (AddressBean addr : list) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", addr.getReceiver_name() + "  " + addr.getPhone()
						+ ("1".equals(addr.getIs_default()) ? "  [默认]" : ""));
				row.put("addr", addr.getDetail_addr());
				rows.add(row);
			}
			adapter.notifyDataSetChanged();
			break;
		case 7030:
			// On failure only the rows are cleared; list keeps the old beans, but with no rows
			// there is nothing to tap.
			rows.clear();
			adapter.notifyDataSetChanged();
			break;
		case 7172:// 申请成功
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			finish();
			break;
		case 7173:
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle(type == 2 ? "选择收货地址" : "收货地址");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setRightBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightText("新增");
		lv_address = (ListView) findViewById(R.id.lv_address);
		lv_address.setEmptyView(findViewById(R.id.tv_no_address));
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "addr" }, new int[] { android.R.id.text1, android.R.id.text2 });
		lv_address.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressBean addr = list.get(position);
				// Pick mode also needs the giveaway; with type 2 but no "send" extra, a tap edits
				// the address instead.
				if (type == 2 && send != null) {
					showProgressDialog();
					GoodsApi.applayFreeSend(handler, MyAddressListActivity.this, user.getId() + "",
							send.getId(), addr.getDetail_addr(), addr.getReceiver_name(),
							addr.getPhone(), URLS.APPLAY_FREE_SEND);
				} else {
					Bundle b = new Bundle();
					b.putSerializable("addr", addr);
					// The address goes as "addr" for editing; the right button opens
					// AlterAddressActivity without one.
					jumpToPage(AlterAddressActivity.class, b, false);
				}
			}
		});
	}

	@Override
	public void onRightBtnClick() {
		jumpToPage(AlterAddressActivity.class);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
