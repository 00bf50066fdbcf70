/*
 * Shows a four-page swipeable introduction; a button on the last page opens TabsActivity with
 * extra "guid" set to "213", records that the first launch is done, and closes this screen.
 * initView inflates the pages and must run before initData, which fills the page list and wires up
 * the pager and the button.
 */
package com.alvavex.dgg.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alvavex.dgg.R;
import com.alvavex.dgg.adapter.SplashViewPagerAdapter;
import com.alvavex.dgg.util.PreferencesManager;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SplashActivity extends Activity {
	private ViewPager viewPager;
	private SplashViewPagerAdapter vpAdapter;
	private ArrayList<View> views;

	private View view1, view2, view3, view4;
	private Button startBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashact);
		// Full-screen flags hide the status bar while the introduction pages show.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initView();
		initData();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		LayoutInflater mLi = LayoutInflater.from(this);
		view1 = mLi.inflate(R.layout.start1, null);
		view2 = mLi.inflate(R.layout.start2, null);
		view3 = mLi.inflate(R.layout.start3, null);
		view4 = mLi.inflate(R.layout.start4, null);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		// The start button lives in the fourth inflated page, so it is looked up on view4 rather
		// than on the activity layout.
		startBt = (Button) view4.findViewById(R.id.startBtn);

	}

	private void initData() {
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		// Pages appear in the pager in the order they were added to views.
		vpAdapter = new SplashViewPagerAdapter(views);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(vpAdapter);
		startBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startbutton();
			}
		});
	}

	private void startbutton() {
		Intent intent = new Intent(SplashActivity.this, TabsActivity.class);
		// CLEAR_TOP brings an existing TabsActivity forward and clears activities above it;
		// finish() below removes the splash so Back does not return to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		b.putSerializable("guid", "213");
		intent.putExtras(b);
		startActivity(intent);
		PreferencesManager.getInstance().setFirstTime(false);
		finish();
	}

	/**
	 * All three callbacks are empty, so page changes trigger nothing.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
