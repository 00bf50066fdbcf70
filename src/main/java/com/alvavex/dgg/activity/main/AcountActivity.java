/*
 * Shows the signed-in user's account page (avatar, name, points, balance, friend count) and a grid
 * of shortcut buttons to other screens. The cached user is read from the local database, and a
 * refresh request through UserApi.refreshUser is sent on every resume. Results come back as
 * handler messages: 7015 carries the refreshed UserBean and fills the views through setData, and
 * 7016 only closes the progress dialog. Every message first reloads share content from
 * ShareDBUtils, and 8023 opens the share popup. saveFile receives a picked bitmap and uploads it
 * as the new avatar.
 */
package com.alvavex.dgg.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.account.MyInformationActivity;
import com.alvavex.dgg.activity.account.TWActivity;
import com.alvavex.dgg.activity.account.address.MyAddressListActivity;
import com.alvavex.dgg.activity.goods.MyGoodsCollectListActivity;
import com.alvavex.dgg.activity.order.NeedCommentOrdersActivity;
import com.alvavex.dgg.activity.order.OrderActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.popwin.SharePopupWindow;
import com.alvavex.dgg.util.FileUtil;
import com.alvavex.dgg.util.ImageTools;
import com.alvavex.dgg.util.LogUtil;
import com.alvavex.dgg.util.MyAnimationUtil;
import com.alvavex.dgg.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

public class AcountActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mUpLay,mDownLay;
	private ImageView iv_account_img;
	UserBean user;
	private Context context;
	private TextView tv_account_name, tv_yue, tv_haoyou, tv_jifen;
	private String TAG = "AcountActivity";
	private GridView grid_view;
	private ImageView mMyOrderImv,mNotCommentImv,mAddressImv,mDownlodeImv,mInviteImv,mMyCollectImv;
	private Display currDisplay;  
	public int displayWidth ; 
	private String img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		context = this;
		// context_ is a base-class field, and the click handlers build intents from it.
		context_= this;
		user = new UserDBUtils(context).getDbUserData();
		currDisplay = getWindowManager().getDefaultDisplay();//獲取螢幕當前顯示的大小  
     	// displayWidth must be set before findViews, which sizes the two button rows from it.
     	displayWidth = currDisplay.getWidth();
		findViews();
		// The options are built after findViews but are only used later in SetImg, once a
		// refreshed user with an image URL arrives. RoundedBitmapDisplayer(20) rounds the corners
		// with a radius of 20 px.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(
				new RoundedBitmapDisplayer(20))
		.build();
		setListeners();
	}
	 /**
	  * Converts pixels to density-independent units by dividing by the screen density and adding
	  * 0.5 so the int cast rounds to the nearest value. For example, 301 px at density 2.0 gives
	  * 150.5 + 0.5 = 151.
	  */
	 public static int px2dip(Context context, float pxValue) {  
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        return (int) (pxValue / scale + 0.5f);  
	    }
	@Override
	protected void handleMsg(Message msg) {
		// The share fields are refreshed before every message is handled, so the share calls and
		// the popup use the latest stored content. When nothing is stored, the previous values
		// stay.
		ContentBean c = new ShareDBUtils(context).getDbContentData();
		if (c != null) {
			sharaImgUrl = c.getApk_img();
			mShareContent = c.getFriend_content();
			shareTargetUrl = c.getApk_url();
		}
		
		switch (msg.what) {
		case 7002:
			getData();
			break;
		case 7015:
			dismissProgressDialog();
			user = (UserBean) msg.obj;
			setData();

			break;
		case 7016:
			dismissProgressDialog();
			break;
		case 8025:
			sharekongjian();
			break;
		case 8026:
			shareXinlang();
			break;
		case 8027:
			sharePenyou();
			break;
		// The popup gets the activity's handler and type 3; it appears at the bottom centre of the
		// layout1 view.
		case 8023:
			SharePopupWindow pop = new SharePopupWindow(context, handler, 3,
					temBean);
			pop.showAtLocation((View) findViewById(R.id.layout1),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume keeps the balance and points current after returning from
		// order or profile screens. The scale animations also restart each time.
		getData();
		setImageViewAnimation();
	}

	/**
	 * 设置动画效果
	 */
	private void setImageViewAnimation() {
		MyAnimationUtil.setScaleAnimation(this, mMyOrderImv);
		MyAnimationUtil.setScaleAnimation(this, mNotCommentImv);
		MyAnimationUtil.setScaleAnimation(this, mAddressImv);
		MyAnimationUtil.setScaleAnimation(this, mDownlodeImv);
		MyAnimationUtil.setScaleAnimation(this, mMyCollectImv);
		MyAnimationUtil.setScaleAnimation(this, mInviteImv);
	}
	private void getData() {
		// The user is re-read from the database before each request, so a stored user must exist.
		// Its id and password are the credentials for the refresh call.
		user = new UserDBUtils(context).getDbUserData();
		UserApi.refreshUser(handler, context, "" + user.getId(),
				user.getPassword(), URLS.REFRESH_USER);
	}

	private void setData() {
		// A missing or empty image URL falls back to the default header drawable. A null name is
		// shown as an empty string, and the numbers are turned into text by string concatenation.
		if (!StringUtil.isNullOrEmpty(user.getImage())) {
			SetImg(user);
		} else {
			iv_account_img.setImageResource(R.drawable.user_header_default_img);
		}
		tv_account_name.setText(user.getName() != null ? user.getName() : "");
		tv_jifen.setText(user.getJf() + "");
		tv_yue.setText(user.getMoney() + "");
		tv_haoyou.setText(user.getFriend_number() + "");
	}

	@Override
	public void onBackPressed() {
		exitBy2Click(); //调用双击退出函数
	}
	DisplayImageOptions options;
	private void SetImg(UserBean user) {
		ImageLoader.getInstance().displayImage(user.getImage(),
				iv_account_img, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// On success, the view is overwritten with ImageTools.toRoundBitmap's
						// version of the loaded bitmap. That replaces what the rounded-corner
						// displayer set.
						iv_account_img.setImageBitmap(ImageTools
								.toRoundBitmap(loadedImage));

					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						LogUtil.showPrint("arg2,:"+current+",arg3:"+total);
					}
				});
	}
	@Override
	protected void findViews() {
		iv_account_img = (ImageView) findViewById(R.id.iv_account_img);
		tv_account_name = (TextView) findViewById(R.id.tv_account_name);
		grid_view = (GridView) findViewById(R.id.gv_showimg_img);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_haoyou = (TextView) findViewById(R.id.tv_haoyou);
		mMyOrderImv = (ImageView) findViewById(R.id.my_order_imv);
		mNotCommentImv = (ImageView) findViewById(R.id.not_comment_imv);
		mAddressImv = (ImageView) findViewById(R.id.manager_address_imv);
		mDownlodeImv = (ImageView) findViewById(R.id.downlode_imv);
		mInviteImv = (ImageView) findViewById(R.id.invite_friends_imv);
		mMyCollectImv = (ImageView) findViewById(R.id.my_collect_imv);
		//根据屏幕宽度设置按钮图片大小
		mUpLay = (LinearLayout) findViewById(R.id.up_lay);
		mDownLay= (LinearLayout) findViewById(R.id.down_lay);
		// The same LayoutParams object is applied to both rows, making each one screen-wide and a
		// third of the width tall. For example, a width of 1080 gives rows 360 px high.
		ViewGroup.LayoutParams params = mUpLay.getLayoutParams();
		params.width = displayWidth ;
		params.height = displayWidth/3;
		mUpLay.setLayoutParams(params);
		mDownLay.setLayoutParams(params);
	}

	@Override
	protected void setListeners() {
		iv_account_img.setOnClickListener(this);
		mMyOrderImv.setOnClickListener(this);
		mNotCommentImv.setOnClickListener(this);
		mAddressImv.setOnClickListener(this);
		mDownlodeImv.setOnClickListener(this);
		mInviteImv.setOnClickListener(this);
		mMyCollectImv.setOnClickListener(this);
	}
	@Override
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// Nothing happens for a null bitmap, and fileName is not used. The bitmap is
		// Base64-encoded and sent as the only non-empty profile field besides the user id. The
		// progress dialog is dismissed in handleMsg on 7015 or 7016.
		if(bm !=null){
			img = FileUtil.Bitmap2StrByBase64(bm);
			LogUtil.showLog(TAG +"---"+"img",img);
			UserApi.EditProfile(handler, context, "" + user.getId(), "", "",
					"", "", "", "", "", "", img, URLS.UPDATA_USER);
			showProgressDialog("玩命上传中...", null);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.iv_account_img:
			jumpToPage(MyInformationActivity.class);
			break;
		case R.id.my_order_imv:
			jumpToPage(OrderActivity.class, null, false);
			break;
		case R.id.not_comment_imv:
			jumpToPage(NeedCommentOrdersActivity.class, null, false);
			break;
		case R.id.manager_address_imv:
			// The address list is opened with type 1.
			Intent intent1=new Intent(context_,MyAddressListActivity.class);
			intent1.putExtra("type", 1);
			startActivity(intent1);
			break;
		case R.id.downlode_imv:

			// The download page opens in TWActivity with a title, type 2 and a page URL under
			// URLS.WEBVIEW_URL.
			Bundle b = new Bundle();
			b.putString("title", "扫码下载");
			b.putInt("type", 2);
			b.putString("url", URLS.WEBVIEW_URL +"saomaxiazai.html");
			jumpToPage(TWActivity.class, b, false);
			break;
		case R.id.invite_friends_imv:

			// The invite button posts 8023 instead of showing the popup directly, so handleMsg
			// reloads the share content before the popup is built.
			Message msg = handler.obtainMessage(8023);
			msg.sendToTarget();
			break;
		case R.id.my_collect_imv:
			 intent=new Intent();
			intent.setClass(context_, MyGoodsCollectListActivity.class);
			context_.startActivity(intent);
			break;
		}
	}

}
