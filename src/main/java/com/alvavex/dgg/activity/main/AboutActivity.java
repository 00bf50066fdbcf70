/*
 * Shows a static screen with a title bar and the app's version label. onCreate inflates the layout
 * and calls findViews, which wires the title bar so its back button finishes the activity and
 * fills the version text; handleMsg and setListeners do nothing.
 */
package com.alvavex.dgg.activity.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.util.Util;
import com.alvavex.dgg.widget.MyTitleView;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private TextView tv_hezuo,tv_kefu,tv_code,tv_banquan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViews();
		setListeners();
	}

	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		// Registering this activity as the left-button listener sends back-button taps to
		// onLeftBtnClick, which closes the screen.
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("关于我们");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		tv_code=(TextView) findViewById(R.id.tv_code);
		tv_code.setText("版本号:"+Util.getVerName());
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

}
