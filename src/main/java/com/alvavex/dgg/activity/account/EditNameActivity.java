/*
 * Edits either the nickname or the real name of the stored user. The request sends only the edited
 * field. When it is accepted, handleMsg chains a refreshUser call with the stored id and password,
 * and the screen closes only when that refresh answers. The progress dialog stays up across both
 * requests.
 */
package com.alvavex.dgg.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.widget.MyTitleView;

/**
 * 修改昵称 (extra "type" = "name") or 真实姓名 ("realname"). After the server takes it the user is
 * refreshed into the local database, which MyInformationActivity reads on resume.
 */
public class EditNameActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private EditText et_name;
	private Button btn_save;
	private String type;
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		// Any value other than "realname", including null, edits the nickname.
		type = getIntent().getStringExtra("type");
		// Read once here; the field's starting text and the id and password sent later all come
		// from this bean.
		user = new UserDBUtils(this).getDbUserData();
		findViews();
		setListeners();
	}

	@Override
	protected void handleMsg(Message msg) {
		// 7002 starts the refresh without dismissing the dialog; 7015 or 7016 then ends it and
		// closes the screen. 7003 is the edit failing, and the screen stays open.
		switch (msg.what) {
		case 7002:
			showToastMsg(msg.obj.toString());
			UserApi.refreshUser(handler, this, user.getId() + "", user.getPassword(), URLS.REFRESH_USER);
			break;
		case 7003:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		case 7015:
		case 7016:
			dismissProgressDialog();
			finish();
			break;
		}
	}

	@Override
	protected void findViews() {
		boolean realname = "realname".equals(type);
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle(realname ? "修改真实姓名" : "修改昵称");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		et_name = (EditText) findViewById(R.id.et_name);
		btn_save = (Button) findViewById(R.id.btn_save);
		et_name.setText(realname ? user.getReal_name() : user.getName());
	}

	@Override
	protected void setListeners() {
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString();
				if (StringUtil.isNullOrEmpty(name)) {
					showToastMsg("请输入内容");
				} else {
					showProgressDialog();
					if ("realname".equals(type)) {
						// EditProfile's fields are positional: the real name is the third argument
						// and the nickname the second, and every other field is sent empty.
						UserApi.EditProfile(handler, context_, user.getId() + "", "", name, "", "", "", "", "", "", "", URLS.UPDATA_USER);
					} else {
						UserApi.EditProfile(handler, context_, user.getId() + "", name, "", "", "", "", "", "", "", "", URLS.UPDATA_USER);
					}
				}
			}
		});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
