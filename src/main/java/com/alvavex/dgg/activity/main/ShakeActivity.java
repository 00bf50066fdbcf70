/*
 * Turns a phone shake into a server request and shows the reply text. The accelerometer listener
 * is registered in onResume and removed in onPause, so shakes count only while the screen is in
 * front. onSensorChanged sets shaking and sends the request, and handleMsg clears the flag on
 * either reply, so at most one request is waiting at a time.
 */
package com.alvavex.dgg.activity.main;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.widget.MyTitleView;

/**
 * 摇一摇：a shake (acceleration on an axis above SHAKE_LIMIT) is posted to the server, and its
 * answer is shown. Shakes are ignored while one is being answered.
 */
public class ShakeActivity extends BaseActivity implements SensorEventListener, MyTitleView.LeftBtnListener {
	/**
	 * Compared with each axis in m/s²; gravity alone gives about 9.8 on one axis, so a phone lying
	 * still never crosses 17.
	 */
	private static final float SHAKE_LIMIT = 17;
	private MyTitleView mMyTitleView;
	private TextView tv_shake_result;
	private SensorManager sensorManager;
	/**
	 * Set when a request goes out and cleared only in handleMsg; while it is true, every reading
	 * is ignored.
	 */
	private boolean shaking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		findViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Any single axis is enough: a reading of (3, 18.5, 2) triggers because 18.5 > 17, even
		// though the other axes are small.
		if (!shaking && (Math.abs(event.values[0]) > SHAKE_LIMIT || Math.abs(event.values[1]) > SHAKE_LIMIT
				|| Math.abs(event.values[2]) > SHAKE_LIMIT)) {
			shaking = true;
			showProgressDialog();
			// The user id is read from the local user record and sent as text.
			UserApi.saveYYYCount(handler, this, new UserDBUtils(this).getDbUserData().getId() + "", URLS.USER_SAVE_YYY_COUNT);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Both reply codes end the wait the same way, showing the text of the message object
		// whether the request succeeded or failed.
		case 7011:
		case 7012:
			dismissProgressDialog();
			shaking = false;
			tv_shake_result.setText(msg.obj.toString());
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("摇一摇");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		tv_shake_result = (TextView) findViewById(R.id.tv_shake_result);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
