/*
 * Changes the logged-in user's password. The save button checks the three fields locally, then
 * sends the stored user's id with the old and new passwords through UserApi, whose answer comes
 * back to handleMsg on the activity's handler. The progress dialog shown before the request is
 * dismissed on either answer.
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
 * 修改密码：old, new and confirmed password. The stored user keeps the new password.
 */
public class ChangePasswordActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private EditText et_old_pwd, et_new_pwd, et_confirm_pwd;
	private Button btn_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		findViews();
		setListeners();
	}

	@Override
	protected void handleMsg(Message msg) {
		// 7009 shows its message and closes the screen; 7010 only shows its message, leaving the
		// fields for another try. Both carry the server text in obj.
		switch (msg.what) {
		case 7009:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			finish();
			break;
		case 7010:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("修改密码");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		btn_save = (Button) findViewById(R.id.btn_save);
	}

	@Override
	protected void setListeners() {
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPwd = et_old_pwd.getText().toString();
				String newPwd = et_new_pwd.getText().toString();
				// Only the old and new fields must be non-empty; an empty confirmation is caught
				// by the mismatch check that follows.
				if (StringUtil.isNullOrEmpty(oldPwd) || StringUtil.isNullOrEmpty(newPwd)) {
					showToastMsg("请输入密码");
				} else if (!newPwd.equals(et_confirm_pwd.getText().toString())) {
					showToastMsg("两次输入的新密码不一致");
				} else {
					showProgressDialog();
					// The id comes from the locally stored user, so this screen needs a user in
					// the local database.
					UserBean user = new UserDBUtils(context_).getDbUserData();
					UserApi.updatePassword(handler, context_, user.getId() + "", oldPwd, newPwd, URLS.UPDATA_PASSWORD);
				}
			}
		});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
