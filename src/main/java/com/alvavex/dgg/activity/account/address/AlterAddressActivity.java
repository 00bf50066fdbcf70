/*
 * Lets the user create a delivery address, or edit one passed in as the "addr" extra, and saves it
 * through AddressApi. In edit mode, onCreate splits the stored detail_addr into a shop area and
 * the rest. In create mode it takes the user id from the local database instead. The public static
 * homeHandler_ and is_existl let other screens post picker results (8003, 8004) into this instance
 * while it is alive, and onDestroy clears both. Saving validates the form, shows a progress dialog
 * and calls AddressApi with the base handler, whose replies come back in handleMsg.
 */
package com.alvavex.dgg.activity.account.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.AddressApi;
import com.alvavex.dgg.base.AppManager;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.AddressBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.Contents;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.popwin.ShopAreaPop;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.widget.MyTitleView;

public class AlterAddressActivity extends BaseActivity implements MyTitleView.LeftBtnListener, MyTitleView.RightBtnListener {
	private MyTitleView mMyTitleView;
	private EditText et_name, et_mobile, et_address;
	private Context context;
	private TextView tv_xiaoqu, tv_area;
	private LinearLayout ll_area, ll_xiaoqu;
	private RelativeLayout main_layout;
	private AddressBean addr;
	private String addressId, userId, community, phone, provinceId, cityId, communityId, detailAddr, province, city, isDefault, receiverName, shopArea, region_;
	private ShopAreaPop window = null;
	public static Handler homeHandler_;
	private UserBean user;
	/**
	 * Set to "true" in onCreate and to null in onDestroy, so its value shows whether an instance
	 * of this screen currently exists.
	 */
	public static String is_existl;
	private Bundle b, b1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_alteraddress);
		context = this;
		addr = (AddressBean) getIntent().getSerializableExtra("addr");
		if (addr != null) {
			addressId = addr.getId();
			userId = addr.getUser_id();
			phone = addr.getPhone();
			provinceId = addr.getProvince_id();
			cityId = addr.getCity_id();
			if (!StringUtil.isNullOrEmpty(addr.getDetail_addr())) {
				// Drops the fixed city name and all spaces, then cuts at the first
				// Contents.SPLIT_ADDRESS. For example, "S P R" (P being the separator) gives
				// shopArea "S", then "PR" after the substring, then "R" once the leading separator
				// is removed. With no separator, shopArea is the whole string and detailAddr is
				// empty.
				String area = addr.getDetail_addr().replace("济南市", "").replaceAll(" ", "");
				shopArea = area.split(Contents.SPLIT_ADDRESS)[0];
				detailAddr = area.substring(shopArea.length());
				if (detailAddr.startsWith(Contents.SPLIT_ADDRESS)) {
					detailAddr = detailAddr.substring(Contents.SPLIT_ADDRESS.length());
				}
			}
			province = addr.getProvince();
			receiverName = addr.getReceiver_name();
			isDefault = addr.getIs_default();
		} else {
			user = new UserDBUtils(context).getDbUserData();
			userId = user.getId() + "";
			isDefault = "0";
		}
		findViews();
		setListeners();
		setData();
		is_existl = "true";
		// Runs picker results on the main thread. It returns false in both cases, so the message
		// is never marked as handled.
		homeHandler_ = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 8003:// 选择配送点
					b = (Bundle) msg.obj;
					region_ = b.getString("region_name");
					provinceId = b.getString("provinceId");
					cityId = b.getString("cityId");
					province = b.getString("province");
					// The bundle's "city" value becomes shopArea, so the shop area shown and later
					// saved comes from the picker's city field.
					shopArea = b.getString("city");
					tv_area.setText(province + shopArea);
					break;
				case 8004:// 选择小区
					b1 = (Bundle) msg.obj;
					communityId = b1.getString("communityId");
					community = b1.getString("community");
					tv_xiaoqu.setText(community);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Copies the three typed fields into state right before validation; the area and community
	 * come from pickers instead.
	 */
	private void getData() {
		receiverName = et_name.getText().toString();
		phone = et_mobile.getText().toString();
		detailAddr = et_address.getText().toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static handler and flag are cleared so that senders find null once this screen is
		// gone, rather than reaching a destroyed activity.
		AppManager.getAppManager().finishActivity(AlterAddressActivity.class);
		homeHandler_ = null;
		is_existl = null;
	}

	private void setData() {
		if (addr != null) {
			et_name.setText(receiverName);
			et_mobile.setText(phone);
			tv_area.setText(shopArea);
			tv_xiaoqu.setText(community);
			et_address.setText(detailAddr);
		} else {
			et_name.setHint("收货人姓名");
			et_mobile.setHint("手机号码");
			et_address.setHint("准确地址，如1号楼1单元1001室");
			tv_area.setHint("请选择与所填准确地址最相近的配送点");
			// tv_xiaoqu gets real text rather than a hint, so it looks like a chosen value until
			// replaced.
			tv_xiaoqu.setText("所在小区");
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setRightBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		if (addr != null) {
			mMyTitleView.setTitle("修改收货地址");
		} else {
			mMyTitleView.setTitle("新建收货地址");
		}
		mMyTitleView.setRightText("保存");
		et_name = (EditText) findViewById(R.id.et_name);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		tv_area = (TextView) findViewById(R.id.et_area);
		tv_xiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
		et_address = (EditText) findViewById(R.id.et_address);
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		ll_xiaoqu = (LinearLayout) findViewById(R.id.ll_xiaoqu);
		main_layout = (RelativeLayout) findViewById(R.id.main_layout);
	}

	@Override
	protected void setListeners() {
		ll_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideInput();
				// The popup is built once and reused. Its item listener is set again on each open,
				// so the latest callback writes shopArea and turns the text black in place of the
				// hint color.
				if (window == null) {
					window = new ShopAreaPop(AlterAddressActivity.this);
				}
				window.setViewListener(new ShopAreaPop.PicPopItemOncliclListener() {

					@Override
					public void itemOnclick(String data) {
						shopArea = data;
						tv_area.setText(shopArea);
						tv_area.setTextColor(Color.BLACK);
					}
				});
				window.show(main_layout);
			}
		});
		ll_xiaoqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
	}

	private void hideInput() {
		// The keyboard is hidden using ll_area's window token before the popup opens, so it does
		// not cover the popup.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ll_area.getWindowToken(), 0);
	}

	@Override
	public void onRightBtnClick() {
		getData();
		// Checks run in this order and only the first failure is shown. The phone check only
		// requires exactly 11 characters and never tests for digits.
		if (StringUtil.isNullOrEmpty(shopArea)) {
			showToastMsg("请选择水果店");
		} else if (StringUtil.isNullOrEmpty(detailAddr)) {
			showToastMsg("请填写详细的收货地址");
		} else if (StringUtil.isNullOrEmpty(phone)) {
			showToastMsg("请填写收货人手机号");
		} else if (phone.length() != 11) {
			showToastMsg("请填写正确的手机号位数");
		} else if (StringUtil.isNullOrEmpty(receiverName)) {
			showToastMsg("请填写收货人姓名");
		} else {
			// These fixed values replace any province and city ids set by the 8003 picker message
			// before the request is sent.
			provinceId = "370000";
			cityId = "370100";
			province = "山东省";
			city = "济南市";
			// Joined in the same shopArea + separator + detail form that onCreate splits, so an
			// edited address can be reopened and split again.
			String address = shopArea + Contents.SPLIT_ADDRESS + detailAddr;
			showProgressDialog();
			// Edit mode updates the existing record by addressId, and create mode saves a new one.
			// Either way the reply arrives in handleMsg, which dismisses the progress dialog.
			if (addr != null) {
				AddressApi.updateAddress(handler, context, addressId, userId, phone, "", provinceId, cityId, "", communityId, isDefault, address, receiverName, province, city, "",
						community, URLS.UPDATE_ADDRESS);
			} else {
				AddressApi.saveAddress(handler, context, userId, phone, "", provinceId, cityId, "", communityId, isDefault, address, receiverName, province, city, "", community,
						URLS.SAVE_ADDRESS);
			}
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	public void checkAddr(AddressBean address) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("addr", address);
		intent.putExtras(b);
		// Result code 12 carries the rebuilt address back to the caller under the "addr" key.
		AlterAddressActivity.this.setResult(12, intent);
		finish();
	}

	@Override
	protected void handleMsg(Message msg) {
		// Dismissed first for every reply, since each save attempt showed the dialog before the
		// request.
		dismissProgressDialog();
		switch (msg.what) {
		case 7034:
			showToastMsg(msg.obj.toString());
			break;
		case 7036:
			showToastMsg(msg.obj.toString());
			break;
		// 7033 shows its message and then closes the screen. 7034 and 7036 only show theirs, so
		// the user can stay and retry.
		case 7033:
			showToastMsg(msg.obj.toString());
			finish();
			break;
		case 7035:// 修改成功，把新地址带回上一页
			// Reads create time, id, default flag and postcode from addr, so this case expects the
			// screen to be in edit mode.
			AddressBean ad = new AddressBean();
			ad.setCity("济南市");
			ad.setCity_id(cityId);
			ad.setPhone(phone);
			ad.setProvince(province);
			ad.setReceiver_name(receiverName);
			ad.setDetail_addr(detailAddr);
			ad.setCreate_time(addr.getCreate_time());
			// Replaces the detailAddr set just above with the joined form, matching what was sent
			// to the server.
			ad.setDetail_addr(shopArea + Contents.SPLIT_ADDRESS + detailAddr);
			ad.setId(addr.getId());
			ad.setIs_default(addr.getIs_default());
			ad.setPost_code(addr.getPost_code());
			ad.setProvince_id(provinceId);
			ad.setUser_id(userId);
			checkAddr(ad);
			break;
		}
	}
}
