/*
 * Logs a user in by phone and password. The button checks that both fields are non-empty, then
 * UserApi.login answers on the handler. Success (7004) sets up push through UserUtil and closes
 * the screen, so callers waiting on this activity see it finish. Failure (7005) shows the server
 * message and keeps the fields.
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
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;

/**
 * 登录：phone and password. UserApi.login stores the user as logged in; the screen then closes.
 */
public class LoginActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private EditText et_phone, et_password;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViews();
		setListeners();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7004:
			dismissProgressDialog();
			showToastMsg("登录成功");
			UserUtil.inintJiPush(this);
			finish();
			break;
		case 7005:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("登录");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
	}

	@Override
	protected void setListeners() {
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_phone.getText().toString();
				String password = et_password.getText().toString();
				// Phone is checked first, so with both fields empty only the phone prompt shows.
				if (StringUtil.isNullOrEmpty(phone)) {
					showToastMsg("请输入手机号");
				} else if (StringUtil.isNullOrEmpty(password)) {
					showToastMsg("请输入密码");
				} else {
					showProgressDialog();
					UserApi.login(handler, context_, phone, password, URLS.URL_LOGIN);
				}
			}
		});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
