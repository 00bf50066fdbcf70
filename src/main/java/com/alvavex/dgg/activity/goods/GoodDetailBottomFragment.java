/*
 * Bottom bar of the goods detail screen with three controls: a collect toggle, an add-to-cart
 * button showing the cart count, and a buy button. Each action calls GoodsApi with this fragment's
 * handler, and the replies arrive in handleMsg. The collect icon is disabled while a collect or
 * uncollect request runs; after each reply the collected state is queried again, and the 7051 or
 * 7052 answer sets the icon and re-enables it. The cart button adds quantity 1 when good_number is
 * 0 and otherwise updates the quantity; replies 7119 and 7123 update the label and may broadcast
 * the change to the cart list. The code casts the host to BaseActivity throughout, and to
 * GoodsDetailsActivity in case 8018.
 */
package com.alvavex.dgg.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.base.BaseFragment;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.Contents;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.popwin.GoodsStandardPopupWindow;
import com.alvavex.dgg.util.UserUtil;

public class GoodDetailBottomFragment extends BaseFragment {
	private Context context;
	private String gooodId;// 商品ID
	private GoodsBean good;
	private boolean isCollect = false;// 是否被收藏
	private Button btn_gooods_buy;
	private Button btn_goods_cart;
	ImageView iv_goods_collect;
	/**
	 * good_number is the cart quantity shown in the cart button label, and 0 shows the label
	 * without a count.
	 */
	int good_number, number;// 买了几个，库存多少
	int postion;// 在购物车列表中的位置，-1为商品详情页面，其他为购物车位置
	private int type_;// 0加入购物车，1直接购买
	/**
	 * Id and position are kept only in fields set through the setters, not in a fragment arguments
	 * Bundle.
	 */
	public static GoodDetailBottomFragment newInstance(String goodId,
			int postion) {
		/**
		 * 创建一个fragment
		 */
		GoodDetailBottomFragment fragment = new GoodDetailBottomFragment();
		fragment.setGoodId(goodId);
		fragment.setPostion(postion);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public int getType_() {
		return type_;
	}

	public void setType_(int type_) {
		this.type_ = type_;
	}

	public String getGoodId() {
		return gooodId;
	}

	public void setGoodId(String goodId) {
		this.gooodId = goodId;
	}

	public GoodsBean getGood() {
		return good;
	}

	/**
	 * The label is updated only once the views exist. Before that, findViews reads the good
	 * itself.
	 */
	public void setGood(GoodsBean good) {
		this.good = good;
		if (good != null && good.getGood_number() > 0 && btn_goods_cart != null) {
			good_number = good.getGood_number();
			btn_goods_cart.setText("加入购物车(" + good_number + ")");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater
				.inflate(R.layout.fragment_goods_bottom, container, false);
		findViews(view);
		setListeners();
		// The collected state is requested as soon as the view is built, so the icon reflects the
		// server.
		isGoodCollect();
		return view;
	}

	public void onResume() {
		super.onResume();
	}

	private void setListeners() {
		iv_goods_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserUtil.isLogin(getActivity())) {
					UserUtil.jumpToLogin(getActivity());
					return;
				}
				if (isCollect)
					goodDisCollect();
				else
					goodCollect();
			}
		});
		btn_goods_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserUtil.isLogin(getActivity())) {
					UserUtil.jumpToLogin(getActivity());
					return;
				}
				if (good != null) {
					type_ = 0;
					UserBean user = new UserDBUtils(getActivity())
							.getDbUserData();
					// Example: with good_number 0 the good is added with quantity "1". With
					// good_number 2 the quantity is updated to "3".
					if (good_number == 0) {
						RegionBean reg = new CityDBUtils(getActivity())
								.getDbCommunityData();
						if (good != null && reg != null) {
							((BaseActivity) getActivity()).showProgressDialog();
							GoodsApi.cartAddGoods(handler, context,
									good.getId(), user.getId() + "", "1",
									reg.getId() + "", good.getGood_type() + "",
									URLS.CART_ADD_GOODS);
						}
					} else {
						((BaseActivity) getActivity()).showProgressDialog();
						GoodsApi.cartUpdateNumber(handler, context, good.getId()
								+ "", user.getId() + "", (good_number + 1) + "",
								URLS.CART_UPDATE_NUMBER);
					}
				}
			}
		});
		btn_gooods_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserUtil.isLogin(getActivity())) {
					UserUtil.jumpToLogin(getActivity());
					return;
				}
				if (good != null) {
					type_ = 1;
					// Buying opens the spec popup with type 1 rather than calling the API
					// directly.
					getGoodsStandard(1);
				}
			}
		});
	}

	protected void findViews(View view) {
		iv_goods_collect = (ImageView) view
				.findViewById(R.id.iv_goods_collect);
		btn_goods_cart = (Button) view.findViewById(R.id.iv_goods_cart);
		btn_gooods_buy = (Button) view.findViewById(R.id.iv_gooods_buy);
		// Sets the initial label from a good already handed over by setGood, for example
		// "加入购物车(2)", or the plain label when there is none.
		if (good != null && good.getGood_number() > 0) {
			good_number = good.getGood_number();
			btn_goods_cart.setText("加入购物车(" + good_number + ")");
		} else {
			good_number = 0;
			btn_goods_cart.setText("加入购物车");
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7047:// 收藏成功
			((BaseActivity) getActivity()).dismissProgressDialog();
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			// After this answer the collected state is queried again so the icon follows the
			// server and can be tapped again. 7048, 7049 and 7050 query again too.
			isGoodCollect();
			break;
		case 7048:// 收藏失败
			((BaseActivity) getActivity()).dismissProgressDialog();
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			isGoodCollect();
			break;
		case 7049:// 取消收藏成功
			((BaseActivity) getActivity()).dismissProgressDialog();
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			isGoodCollect();
			break;
		case 7050:// 取消收藏失败
			((BaseActivity) getActivity()).dismissProgressDialog();
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			isGoodCollect();
			break;
		case 7051:// 已收藏，按钮恢复可点击
			((BaseActivity) getActivity()).dismissProgressDialog();
			iv_goods_collect.setClickable(true);
			iv_goods_collect.setImageResource(R.drawable.goods_collect_press);
			isCollect = true;
			break;
		case 7052:// 未收藏，按钮恢复可点击
			isCollect = false;
			((BaseActivity) getActivity()).dismissProgressDialog();
			iv_goods_collect.setClickable(true);
			iv_goods_collect.setImageResource(R.drawable.goods_collect);
			break;
		case 7098:
			((BaseActivity) getActivity()).dismissProgressDialog();
			GoodsStandardPopupWindow pop = new GoodsStandardPopupWindow(
					getActivity(), handler, good, 2, null);
			pop.showAtLocation((View) getActivity().findViewById(R.id.good_detail),
					Gravity.CENTER | Gravity.BOTTOM, 0, 0);
			pop.update();
			break;
		case 7099:
			((BaseActivity) getActivity()).dismissProgressDialog();
			break;
		case 7119:
			((BaseActivity) getActivity()).dismissProgressDialog();
			if(good != null){
				btn_goods_cart.setText("加入购物车(" + 1+ ")");
			}else{
				btn_goods_cart.setText("加入购物车");
			}
			// The count is stored both in the field and in the bean, so a later setGood or
			// findViews call shows 1.
			good_number = 1;
			good.setGood_number(1);
			
			// Position -1 means the detail page, so the broadcast goes out only when the fragment
			// was opened for a cart entry and Contents.REFRESH is false.
			if (!Contents.REFRESH && getPostion() > -1) {
				sendBroadCastCarChange();
			}
			break;
		case 7120:
		case 7124:
			((BaseActivity) getActivity()).dismissProgressDialog();
			break;
		case 7123:
			((BaseActivity) getActivity()).dismissProgressDialog();
			good_number = good_number + 1;
			btn_goods_cart.setText("加入购物车(" + good_number + ")");
			if (!Contents.REFRESH && getPostion() > -1) {
				sendBroadCastCarChange();
			}
			break;
		case 8018:
			// 8018 carries a GoodsBean. It replaces the current good, is handed to
			// GoodsDetailsActivity, and then goes through the same add-or-update as the cart
			// button, except that an update sends the bean's own good_number instead of
			// good_number + 1.
			GoodsBean gos =(GoodsBean) msg.obj;
			if(gos != null){
				good = gos;
				((GoodsDetailsActivity)getActivity()).setGoods_(gos);
				UserBean user = new UserDBUtils(getActivity())
						.getDbUserData();
				if (good_number == 0) {
					RegionBean reg = new CityDBUtils(getActivity())
							.getDbCommunityData();
					if (good != null && reg != null) {
						((BaseActivity) getActivity()).showProgressDialog();
						GoodsApi.cartAddGoods(handler, context,
								good.getId(), user.getId() + "", "1",
								reg.getId() + "", good.getGood_type() + "",
								URLS.CART_ADD_GOODS);
					}
				} else {
					((BaseActivity) getActivity()).showProgressDialog();
					GoodsApi.cartUpdateNumber(handler, context, good.getId()
							+ "", user.getId() + "", (good.getGood_number()) + "",
							URLS.CART_UPDATE_NUMBER);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送广播，修改购物车数据
	 */
	private void sendBroadCastCarChange() {
		// Receivers get the cart-list position and the new quantity, for example postion 3 and
		// number 2.
		Intent intent = new Intent();
		intent.setAction("com.alvavex.android.USER_ACTION");
		intent.putExtra("postion", getPostion());
		intent.putExtra("number", (good_number));
		getActivity().sendBroadcast(intent);
	}
	
	/** 
	 * 检测商品是否被收藏
	 * 
	 */
	public void isGoodCollect() {
		// Without an id or a login no request is made, so the icon keeps its layout state.
		if (gooodId != null && UserUtil.isLogin(getActivity())) {
			UserBean bean = new UserDBUtils(getActivity()).getDbUserData(); 
			GoodsApi.getIsGoodsCollect(handler, getActivity(), gooodId,
					bean.getId() + "", URLS.GOODS_IS_COLLECT);
		}
	}

	/**
	 * 收藏商品
	 */
	public void goodCollect() {
		if (gooodId != null && UserUtil.isLogin(getActivity())) {
			UserBean bean = new UserDBUtils(getActivity()).getDbUserData();
			((BaseActivity) getActivity()).showProgressDialog();
			// The icon stays unclickable until the re-query answers with 7051 or 7052.
			iv_goods_collect.setClickable(false);
			RegionBean reg = new CityDBUtils(context).getDbCommunityData();
			// An empty community id is sent when no community is stored.
			GoodsApi.goodsCollect(handler, getActivity(), gooodId,
					bean.getId() + "", reg != null ? reg.getId() + "" : "",
					URLS.GOODS_COLLECT);
		}

	}

	/**
	 * 取消收藏商品
	 */
	public void goodDisCollect() {
		if (gooodId != null && UserUtil.isLogin(getActivity())) {
			UserBean bean = new UserDBUtils(getActivity()).getDbUserData();
			((BaseActivity) getActivity()).showProgressDialog();
			iv_goods_collect.setClickable(false);
			RegionBean reg = new CityDBUtils(context).getDbCommunityData();
			GoodsApi.goodsDisCollect(handler, getActivity(), gooodId,
					bean.getId() + "", reg != null ? reg.getId() + "" : "",
					URLS.GOODS_DELETE_COLLECT);
		}
	}

	public void getGoodsStandard(int type) {
		// The popup is anchored to R.id.good_detail in the host activity's layout, so that view
		// must exist there.
		GoodsStandardPopupWindow pop = new GoodsStandardPopupWindow(
				getActivity(), handler, good, type, null);
		pop.showAtLocation((View) getActivity().findViewById(R.id.good_detail),
				Gravity.CENTER | Gravity.BOTTOM, 0, 0);
		pop.update();
	}
}
