/*
 * Lets the user search goods by a typed keyword, a hot word from the server or a past search.
 * onCreate creates both adapters in findViews before setListeners and the hot-word request,
 * because the request's reply and the click listeners both rely on them. onResume refills the
 * history from the local database each time the screen shows, so a search made and then backed out
 * of appears on return. Hot words arrive later through handleMsg. Every path ends in search, which
 * stores the word and opens the goods list.
 */
package com.alvavex.dgg.activity.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.goods.GoodsListActivity;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.SearchHisBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.SearchHisDBUtils;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.widget.MyTitleView;

import java.util.List;

/**
 * 搜索：hot words from the server and the local history. A search stores the keyword in the
 * history and opens GoodsListActivity with the extra "keyword".
 */
public class SearchActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private EditText et_sousuo;
	private Button btn_search;
	private GridView gv_hot;
	private ListView lv_history;
	/**
	 * Both adapters are created empty in findViews and refilled by clearing and adding, so the
	 * views keep the same adapter instances.
	 */
	private ArrayAdapter<String> hotAdapter, hisAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		findViews();
		setListeners();
		GoodsApi.getHotKeyWord(handler, this, URLS.GET_HOT_KEY_WORD);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first because onResume runs on every return; without it, each return would
		// append the whole history again.
		hisAdapter.clear();
		List<SearchHisBean> his = new SearchHisDBUtils(this).getSearchHisList();
		// A null list from the database just leaves the history empty.
		if (his != null) {
			for (SearchHisBean bean : his) {
				hisAdapter.add(bean.getKey_word());
			}
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7074://热词
			hotAdapter.clear();
			// The reply replaces the previous hot words rather than adding to them.
			for (SearchHisBean bean : (List<SearchHisBean>) msg.obj) {
				hotAdapter.add(bean.getKey_word());
			}
			break;
		case 7075:
			showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("搜索");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		et_sousuo = (EditText) findViewById(R.id.et_sousuo);
		btn_search = (Button) findViewById(R.id.btn_search);
		gv_hot = (GridView) findViewById(R.id.gv_hot);
		lv_history = (ListView) findViewById(R.id.lv_history);
		hotAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		hisAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		gv_hot.setAdapter(hotAdapter);
		lv_history.setAdapter(hisAdapter);
	}

	@Override
	protected void setListeners() {
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(et_sousuo.getText().toString());
			}
		});
		// One listener serves both views because each adapter holds plain strings, so
		// getItemAtPosition gives the keyword directly.
		AdapterView.OnItemClickListener wordClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search((String) parent.getItemAtPosition(position));
			}
		};
		gv_hot.setOnItemClickListener(wordClick);
		lv_history.setOnItemClickListener(wordClick);
	}

	private void search(String keyword) {
		// A null or empty keyword stops here: nothing is stored and no page opens.
		if (StringUtil.isNullOrEmpty(keyword)) {
			showToastMsg("请输入搜索关键字！");
			return;
		}
		SearchHisBean bean = new SearchHisBean();
		bean.setKey_word(keyword);
		bean.setTime(System.currentTimeMillis());
		// Stored before leaving, so the keyword is in the list that onResume loads when this
		// screen shows again.
		new SearchHisDBUtils(this).insertHis(bean);
		Bundle b = new Bundle();
		b.putString("keyword", keyword);
		jumpToPage(GoodsListActivity.class, b, false);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
