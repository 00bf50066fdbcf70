/*
 * Fetches the open cities and returns the one tapped. The RegionBeans are kept in cities, in step
 * with the adapter's city names, so the tapped position indexes the bean. A tap saves the city
 * through CityDBUtils, sets the application's isCity flag, and finishes with RESULT_OK carrying
 * the bean. The back button finishes without setting a result.
 */
package com.alvavex.dgg.activity.account.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.AddressApi;
import com.alvavex.dgg.base.AppApplication;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.widget.MyTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：the open cities from the server. A tap stores the city and returns it as the extra
 * "city" (a RegionBean).
 */
public class OpenCityListActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private ListView lv_city;
	private List<RegionBean> cities = new ArrayList<RegionBean>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_city_list);
		findViews();
		setListeners();
		showProgressDialog();
		AddressApi.getAllOpenCity(handler, this, URLS.GETALL_OPENCITY);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7060:
			dismissProgressDialog();
			// Replaced whole, so cities and the adapter's rows always have the same length and
			// order.
			cities = (List<RegionBean>) msg.obj;
			adapter.clear();
			for (RegionBean city : cities) {
				adapter.add(city.getCity());
			}
			break;
		case 7061:
			dismissProgressDialog();
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("选择城市");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
		lv_city = (ListView) findViewById(R.id.lv_city);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lv_city.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RegionBean city = cities.get(position);
				// Stored here as well, so a city picked without a waiting caller still applies.
				new CityDBUtils(OpenCityListActivity.this).comunityCreateUpdate(true, city);
				AppApplication.getInstance().isCity = true;
				Intent intent = new Intent();
				intent.putExtra("city", city);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
