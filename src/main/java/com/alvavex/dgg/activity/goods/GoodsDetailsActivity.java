/*
 * Shows one goods item fetched by id and hosts GoodDetailBottomFragment for its actions. onCreate
 * adds the fragment with the id and list position before the request goes out, and the 7043 answer
 * hands that fragment the same GoodsBean. The request carries the user's id when logged in and an
 * empty id otherwise. setGoods_ fills the upper views and is public so the fragment can repaint
 * them.
 */
package com.alvavex.dgg.activity.goods;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品详情。Extras "id" (the goods id) and "position" (its row in the opening list, -1 when not
 * opened from a list). The bottom bar (collect, cart, buy) is GoodDetailBottomFragment.
 */
public class GoodsDetailsActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private ImageView iv_goods_img;
	private TextView tv_goods_name, tv_goods_price, tv_goods_old_price, tv_goods_standard, tv_sale_num;
	private GoodDetailBottomFragment bottomFragment;
	private String id;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details);
		id = getIntent().getStringExtra("id");
		// -1 is the default when the extra is absent, and it is passed on unchanged to the
		// fragment.
		int position = getIntent().getIntExtra("position", -1);
		// One placeholder image serves for loading, an empty URL and failure; loaded images are
		// cached in memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_goods)
				.showImageForEmptyUri(R.drawable.defalut_goods).showImageOnFail(R.drawable.defalut_goods)
				.cacheInMemory(true).build();
		findViews();
		setListeners();
		bottomFragment = GoodDetailBottomFragment.newInstance(id, position);
		// The instance is kept in bottomFragment so handleMsg can pass it the goods later.
		getFragmentManager().beginTransaction().add(R.id.fl_goods_bottom, bottomFragment).commit();
		String uid = "";
		if (UserUtil.isLogin(this)) {
			UserBean user = new UserDBUtils(this).getDbUserData();
			uid = user.getId() + "";
		}
		showProgressDialog();
		GoodsApi.getGoodsInfo(handler, this, id, uid, URLS.URL_GET_GOODS_INFO);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7043:
			dismissProgressDialog();
			if (msg.obj != null) {
				// The fragment takes the goods with its cart count; setGoods_ only shows it.
				bottomFragment.setGood((GoodsBean) msg.obj);
				setGoods_((GoodsBean) msg.obj);
			}
			break;
		case 7044:
			dismissProgressDialog();
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			break;
		}
	}

	/**
	 * Shows goods; the bottom fragment calls this after the quantity popup.
	 */
	public void setGoods_(GoodsBean goods) {
		tv_goods_name.setText(goods.getName());
		tv_goods_price.setText("￥" + goods.getNow_price());
		// as in GoodlistAdapter, the old price shows only when there is one
		tv_goods_old_price.setText("￥" + goods.getOld_price());
		tv_goods_old_price.setVisibility(StringUtil.isNullOrEmpty(goods.getOld_price()) ? View.GONE : View.VISIBLE);
		tv_goods_standard.setText(goods.getStandard());
		tv_sale_num.setText("已售" + goods.getSale_num());
		ImageLoader.getInstance().displayImage(goods.getIcon(), iv_goods_img, options);
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("商品详情");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
		iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_goods_old_price = (TextView) findViewById(R.id.tv_goods_old_price);
		// ORs strike-through into the paint's existing flags rather than replacing them, so the
		// old price shows crossed out.
		tv_goods_old_price.getPaint().setFlags(tv_goods_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv_goods_standard = (TextView) findViewById(R.id.tv_goods_standard);
		tv_sale_num = (TextView) findViewById(R.id.tv_sale_num);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
