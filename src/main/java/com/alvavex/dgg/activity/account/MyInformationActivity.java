/*
 * Shows the signed-in user's profile, read from the local user database, and turns row taps into
 * edits, navigation, logout, an update check, or social-account linking. Each onResume reloads the
 * user through setData, and that loaded user supplies the id for every profile edit sent through
 * UserApi.EditProfile with the inherited handler. Replies come back to handleMsg by message code:
 * some ask UserApi.refreshUser for fresh data, and others re-run setData so the views match the
 * stored copy. The QQ and Sina flows authorize through the social SDK controller, read platform
 * info, and send only the platform id as a profile edit.
 */
package com.alvavex.dgg.activity.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.account.address.MyAddressListActivity;
import com.alvavex.dgg.activity.main.AboutActivity;
import com.alvavex.dgg.activity.main.SplashActivity;
import com.alvavex.dgg.activity.main.TabsActivity;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.bean.VersionResp;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.popwin.HeadImgPopupWindow;
import com.alvavex.dgg.util.CustomConfirmDialog;
import com.alvavex.dgg.util.FileUtil;
import com.alvavex.dgg.util.ImageTools;
import com.alvavex.dgg.util.LogUtil;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.util.StringUtils;
import com.alvavex.dgg.util.UMengUtil;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own click listener and title-bar listener, and all asynchronous API results arrive
 * through the inherited handler into handleMsg.
 */
public class MyInformationActivity extends BaseActivity implements MyTitleView.LeftBtnListener, View.OnClickListener, MyTitleView.RightBtnListener {
	private String TAG = "MyInformationActivity";
	private ImageView iv_information_img;
	private TextView tv_information_name, tv_information_weibo, tv_information_qq, tv_information_weixin,
			tv_information_jifen, tv_information_realname, tv_information_birthday;
	private LinearLayout ll_information_name, ll_information_dizhi, ll_information_weibo, ll_information_qq,
			ll_information_weixin, ll_information_jifen, ll_information_realname, ll_information_birthday,ll_modify_pwd,ll_qidongye,ll_about,ll_update;
	public static Handler homeHandler_;
	Button btn_information_tuichu;
	/**
	 * Set only by setData, and every EditProfile and refreshUser call here reads its id or
	 * password, so those calls depend on onResume having loaded it first.
	 */
	UserBean user;
	/**
	 * Built once in onCreate and reused for every avatar load: memory and disk caching, EXIF
	 * rotation, exact stretching and 20-pixel rounded corners.
	 */
	DisplayImageOptions options;
	private Context context;
	private HeadImgPopupWindow imgPop;// 头像选择框
	private LinearLayout lay_head_img;
	/**
	 * Holds the Base64 text of the most recently picked avatar; it stays set after the upload call
	 * has been made.
	 */
	private String img;
	// 友盟登陆授权的控制器
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	private MyTitleView mMyTitleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinformation);
		context=this;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
				.displayer(new RoundedBitmapDisplayer(20))// 设置成圆角图片
				.build();
		// findViews has to run before setListeners, because setListeners calls methods on the
		// fields that findViews assigns, and with the order reversed those fields would still be
		// null.
		findViews();
		setListeners();
		// Because the field is static, each new instance's onCreate replaces it, and onDestroy
		// clears it so that it keeps no finished screen. The callback returns false, so
		// Handler.handleMessage also runs for every message.
		homeHandler_=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message arg0) {
				switch (arg0.what) {
				
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		homeHandler_ = null;
	}

	/**
	 * A null byte array gives null. Null options fall back to plain decoding instead of being
	 * passed on, and the whole array from offset 0 is always decoded.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null) {
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}

		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume, not once in onCreate, picks up whatever the local database
		// holds after any screen opened from here returns.
		setData();

	}

	/**
	 * Each empty or null text field is set to an empty string so that a value from an earlier load
	 * does not linger, and an empty image falls back to the default head drawable.
	 */
	private void setData() {
		user = new UserDBUtils(context).getDbUserData();
		LogUtil.showLog(TAG, user.toString());
		if (!StringUtil.isNullOrEmpty(user.getImage())) {
			SetImg(user);
		} else {
			iv_information_img.setImageResource(R.drawable.default_head_img);
		}
		if (!StringUtil.isNullOrEmpty(user.getName())) {
			tv_information_name.setText(user.getName());
		} else {
			tv_information_name.setText("");
		}
		if (!StringUtil.isNullOrEmpty(user.getReal_name())) {
			tv_information_realname.setText(user.getReal_name());
		} else {
			tv_information_realname.setText("");
		}
		if (!StringUtil.isNullOrEmpty(user.getBirthday())) {
			tv_information_birthday.setText(user.getBirthday());
		} else {
			tv_information_birthday.setText("");
		}

	}

	/**
	 * While the image loads, the view shows what the options' rounded displayer produces. On
	 * completion the bitmap is replaced with ImageTools.toRoundBitmap of the decoded image, so
	 * that call sets the final look.
	 */
	private void SetImg(UserBean user) {
			ImageLoader.getInstance().displayImage(user.getImage(),
				iv_information_img, options, new SimpleImageLoadingListener() {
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
						iv_information_img.setImageBitmap(ImageTools.toRoundBitmap(loadedImage));
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int arg2, int arg3) {
							// The two ints are the loader's current and total byte counts, and
							// they are only logged.
							LogUtil.showPrint("arg2,:"+arg2+",arg3:"+arg3);
					}
				});
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("我的资料");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setLeftBtnListener(this);
		iv_information_img = (ImageView) findViewById(R.id.iv_information_img);
		tv_information_name = (TextView) findViewById(R.id.tv_information_name);
		tv_information_weibo = (TextView) findViewById(R.id.tv_information_weibo);
		tv_information_qq = (TextView) findViewById(R.id.tv_information_qq);
		tv_information_weixin = (TextView) findViewById(R.id.tv_information_weixin);
		tv_information_jifen = (TextView) findViewById(R.id.tv_information_jifen);
		tv_information_realname = (TextView) findViewById(R.id.tv_information_realname);
		tv_information_birthday = (TextView) findViewById(R.id.tv_information_birthday);
		ll_information_name = (LinearLayout) findViewById(R.id.ll_information_name);
		ll_information_dizhi = (LinearLayout) findViewById(R.id.ll_information_dizhi);
		ll_information_weibo = (LinearLayout) findViewById(R.id.ll_information_weibo);
		ll_information_qq = (LinearLayout) findViewById(R.id.ll_information_qq);
		ll_information_weixin = (LinearLayout) findViewById(R.id.ll_information_weixin);
		ll_information_jifen = (LinearLayout) findViewById(R.id.ll_information_jifen);
		ll_information_realname = (LinearLayout) findViewById(R.id.ll_information_realname);
		ll_information_birthday = (LinearLayout) findViewById(R.id.ll_information_birthday);
		btn_information_tuichu = (Button) findViewById(R.id.btn_information_tuichu);
		ll_modify_pwd = (LinearLayout) findViewById(R.id.ll_modify_pwd);
		lay_head_img=(LinearLayout) findViewById(R.id.lay_head_img);
		ll_qidongye=(LinearLayout) findViewById(R.id.ll_qidongye);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_update = (LinearLayout) findViewById(R.id.ll_update);
	}

	@Override
	protected void setListeners() {
		iv_information_img.setOnClickListener(this);
		lay_head_img.setOnClickListener(this);
		ll_information_dizhi.setOnClickListener(this);
		ll_information_name.setOnClickListener(this);
		ll_information_weibo.setOnClickListener(this);
		ll_information_qq.setOnClickListener(this);
		ll_information_weixin.setOnClickListener(this);
		ll_information_realname.setOnClickListener(this);
		ll_information_birthday.setOnClickListener(this);
		btn_information_tuichu.setOnClickListener(this);
		ll_modify_pwd.setOnClickListener(this);
		ll_qidongye.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		Bundle bundle;
		Intent intent;
		switch (arg0.getId()) {
		// The avatar row and the image share one popup, which is created on the first tap and
		// reused after that.
		case R.id.lay_head_img:
		case R.id.iv_information_img:
			if (imgPop == null) {
				imgPop = new HeadImgPopupWindow(this,MyInformationActivity.this);
			}
			imgPop.showAtLocation((View) findViewById(R.id.account_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.ll_information_name:
			bundle = new Bundle();
			bundle.putString("type", "name");
			// The two name rows open the same editor, and only the type extra, "name" versus
			// "realname", differs between the launches.
			jumpToPage(EditNameActivity.class, bundle, false);
			break;
		case R.id.ll_information_realname:
			bundle = new Bundle();
			bundle.putString("type", "realname");
			jumpToPage(EditNameActivity.class, bundle, false);
			break;
		case R.id.ll_information_birthday:
			birthClick();
			break;
		case R.id.ll_modify_pwd:
			 intent = new Intent(context, ChangePasswordActivity.class);
			 startActivity(intent);
			break;
		// setListeners registers neither id. These cases dismiss the popup, which was built with
		// this activity, before starting the camera or album pick.
		case R.id.paizhao:
			if (imgPop != null) {
				imgPop.dismiss();
			}
			OpenCamera();
			break;
		case R.id.xiangce:
			if (imgPop != null) {
				imgPop.dismiss();
			}
			OpenAlbum();
			break;
		case R.id.ll_information_dizhi:
			intent = new Intent(context_, MyAddressListActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.ll_update:
			// The dialog shown here is dismissed in handleMsg under 7190 or 7191.
			showProgressDialog();
			GoodsApi.getVersion(handler, this, URLS.URL_GET_VERSION);
			break;
		case R.id.ll_about:
			 intent = new Intent(context, AboutActivity.class);
			 startActivity(intent);
			break;
		case R.id.ll_qidongye:
			 intent = new Intent(context, SplashActivity.class);
			 startActivity(intent);
			break;
		case R.id.btn_information_tuichu:
			// Logging out keeps the stored record and writes it back with id reset to 0, then
			// reinitializes push through UserUtil.
			UserBean user = new UserDBUtils(this).getDbUserData();
			if (user != null) {
				user.setId(0);
				new UserDBUtils(this).userCreateUpdate(true, user, false);
				UserUtil.inintJiPush(context);
			}
			// handler_ is a static field that can be null, so the 213 message is sent only when it
			// exists. The database write runs first, so the stored id is already 0 by the time the
			// message is queued.
			if (TabsActivity.handler_!=null) {
				TabsActivity.handler_.obtainMessage(213).sendToTarget();
			}
			
			finish();
			break;

		default:
			break;
		}
	}

	private void showDialog(String type) {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		Button btn_queren = (Button) window.findViewById(R.id.btn_queren);
		btn_queren.setText("立即前往");
		if ("weibo".equals(type)) {
			tv_title.setText("是否前往绑定微博帐号？");

		} else if ("qq".equals(type)) {
			tv_title.setText("是否前往绑定QQ帐号？");
		} else if ("weixin".equals(type)) {
			tv_title.setText("是否前往绑定微信帐号？");
		} else if ("weibodelete".equals(type)) {
			tv_title.setText("是否前往解除绑定微博帐号？");
		} else if ("qqdelete".equals(type)) {
			tv_title.setText("是否前往解除绑定QQ帐号？");
		} else if ("weixindelete".equals(type)) {
			tv_title.setText("是否前往解除绑定微信帐号？");
		}

	}

	@Override
	public void setPicToView(Intent picdata) {
		// picPhoto is read after the inherited setPicToView step has run, so the bitmap it leaves
		// there is what gets encoded.
		super.setPicToView(picdata);
		Bitmap bitmap = picPhoto;
		img=FileUtil.Bitmap2StrByBase64(bitmap);
		// Among the ten string values passed after context, the id is first and the Base64 image
		// is the tenth, and the rest are empty.
		UserApi.EditProfile(handler, context, user.getId()+"", "", "", "", "", "", "", "", "", img, URLS.UPDATA_USER);
	}

	/**
	 * Picks a date starting at the shown birthday (today when there is none) and sends it as
	 * yyyy-MM-dd in the birthday slot of EditProfile; 7002 then refreshes the row.
	 */
	public void birthClick() {
		// If the stored birthday is missing or not in yyyy-MM-dd form, parse throws and the empty
		// catch leaves the calendar on today.
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(user.getBirthday()));
		} catch (Exception e) {
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are zero-based, hence month + 1. For example, picking 5 March
				// 1990 gives year 1990, month 2, day 5, which formats as 1990-03-05.
				String birthday = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
				// The birthday goes in the fourth string slot after context, after the id and two
				// empty values.
				UserApi.EditProfile(handler, context, user.getId()+"", "", "", birthday, "", "", "", "", "", "", URLS.UPDATA_USER);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	

	@Override
	public void onRightBtnClick() {
			LinearLayout layout=(LinearLayout) findViewById(R.id.account_layout);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}


	/**
	 * 异步操作返回数据后的handler处理对方式
	 */
	
	@Override
	protected void handleMsg(Message msg) {
		// Codes not listed here are ignored.
		switch (msg.what) {
		// Dismisses the dialog, shows any server text, then calls refreshUser with the stored id
		// and password. The views change only when a later message reaches setData.
		case 7002:
			dismissProgressDialog();
			if(msg.obj!=null){
				showToastMsg(msg.obj.toString());
			}
			LogUtil.showLog(TAG+"---"+"handleMsg", String.valueOf(msg.obj));
			
			UserApi.refreshUser(handler, context, user.getId()+"", user.getPassword(), URLS.REFRESH_USER);
			break;
		case 7003:
			dismissProgressDialog();
			if(msg.obj!=null){
				showToastMsg(msg.obj.toString());
			}
			break;
		// Makes the same refresh request as 7002 but leaves the progress dialog showing, and the
		// toast follows the request.
		case 7007:
			UserApi.refreshUser(handler, context, user.getId()+"", user.getPassword(), URLS.REFRESH_USER);
			showToastMsg(msg.obj.toString());
			break;
		case 7008:
			showToastMsg(msg.obj.toString());
			break;
		// 7015 and 7016 do the same work: close the dialog and redraw from the local database
		// through setData.
		case 7015:
			dismissProgressDialog();
			setData();
			break;
		case 7016:
			dismissProgressDialog();
			setData();
			break;

		// A prompt appears only when the server version is non-empty and not equal to
		// getAppVersionName. Because this is a plain string comparison, an installed "1.2" against
		// a server "1.10" prompts, and so does any other difference.
		case 7190:
			dismissProgressDialog();
			VersionResp.VersionBean resp = (VersionResp.VersionBean) msg.obj;
			if (resp != null) {
				final String version = resp.getVersion();
				final String appUrl = resp.getApp_url();
				if (!StringUtils.isEmpty(version)) {
					if (!getAppVersionName().equals(version)) {
						hasNewVersion(appUrl);
					}
				}
			}
			break;
		case 7191:
			dismissProgressDialog();
			showToastMsg("检测更新失败");
			break;
		}
	}

	/**
	 * Confirming passes the download URL to openBrowser. Cancelling does nothing here.
	 */
	private void hasNewVersion(final String appUrl) {
		CustomConfirmDialog dialog = new CustomConfirmDialog(
				MyInformationActivity.this, new CustomConfirmDialog.CostomOnClickListener() {

					@Override
					public void onConfirmReturn() {
						openBrowser(appUrl);
					}

					@Override
					public void onConcelReturn() {

					}
				});
			dialog.showConfirmPayDalog(
					"软件更新", "有新版本更新，是否下载？", "确定", "取消");
	}

	/**
	 * Hands the URL to an ACTION_VIEW intent and then finishes this screen, so leaving the browser
	 * does not return to it.
	 */
	private void openBrowser(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
		finish();
	}

	// 删除授权
	public void deleteOuther() {
		// Revokes the SINA authorization, the platform that getSinnaInfo has just read. The outcome
		// only produces a toast, with 200 counted as success.
		mController.deleteOauth(context, SHARE_MEDIA.SINA,
				new SocializeListeners.SocializeClientListener() {

					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						if (status == 200) {
							Toast.makeText(context, "删除成功.",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	// QQ登陆
	public void qqLogin() {
		// The QQ SSO handler is built with the QQ app id and secret from UMengUtil and is added to
		// the SDK before the QQ authorization that uses it starts.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				UMengUtil.QQ_APP_ID, UMengUtil.QQ_APP_SECRET);
		qqSsoHandler.addToSocialSDK();
		mController.doOauthVerify(context, SHARE_MEDIA.QQ,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						Toast.makeText(context, "授权完成", Toast.LENGTH_SHORT)
								.show();
						showProgressDialog("获取平台数据开始...", "");
						// The openid comes from the authorization bundle, not from the platform
						// info, and is captured as final so the nested listener can use it.
						final String openid = value
								.getString("openid");
						mController.getPlatformInfo(context, SHARE_MEDIA.QQ,
								new SocializeListeners.UMDataListener() {
									@Override
									public void onStart() {
										Toast.makeText(context,
												"获取平台数据开始...",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onComplete(int status,
											Map<String, Object> info) {
										if (status == 200 && info != null) {
											StringBuilder sb = new StringBuilder();
											Set<String> keys = info.keySet();
											for (String key : keys) {
												sb.append(key
														+ "="
														+ info.get(key)
																.toString()
														+ "\r\n");
											}
											// On status 200 with data, the openid goes in the
											// seventh string slot of EditProfile, and all other
											// slots except the id are empty.
											String qqNumber = openid;
											String uname = info.get(
													"screen_name").toString();
											String thumb = info.get(
													"profile_image_url")
													.toString();
											String sex = info.get("gender")
													.toString();
											if(sex.equals("男")){
												
											}
											 UserApi.EditProfile(handler, context,
													 user.getId()+"", "", "", "",
													 "", "", qqNumber, "", "", "", URLS.UPDATA_USER);
										} else {
											// The progress dialog opened on authorization is
											// dismissed here only on failure. On success it stays
											// open until handleMsg handles a reply code that
											// dismisses it.
											Log.d("TestData", "发生错误：" + status);
											dismissProgressDialog();
										}
									}

								});
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(context, "授权开始", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	// 新浪微博登陆
	public void sinna() {
		// Uses the shared controller with no handler added first, unlike qqLogin, and moves on to
		// getSinnaInfo only once authorization completes.
		mController.doOauthVerify(context, SHARE_MEDIA.SINA,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						Toast.makeText(context, "授权完成", Toast.LENGTH_SHORT)
								.show();
						showProgressDialog("获取平台数据开始...", "");
						getSinnaInfo();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(context, "授权开始", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	// 新浪微博获取资料
	public void getSinnaInfo() {
		// A status other than 200, or a null map, dismisses the dialog and returns, so the reads
		// below only run on a non-null map.
		mController.getPlatformInfo(context, SHARE_MEDIA.SINA,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (status == 200 && info != null) {
							StringBuilder sb = new StringBuilder();
							Set<String> keys = info.keySet();
							for (String key : keys) {
								sb.append(key + "="
										+ info.get(key).toString() + "\r\n");
							}
							// only the keys are logged, the values may hold access tokens
							Log.d("TestData", keys.toString());
						} else {
							Log.d("TestData", "发生错误：" + status);
							dismissProgressDialog();
							return;
						}
						String weiboNumber = info.get("uid")
								.toString();
						String uname = info.get("screen_name")
								.toString();
						String thumb = info.get("profile_image_url")
								.toString();
						String sex = info.get("gender")
								.toString();
						// Only the Sina uid is sent, in the sixth argument. The SINA
						// authorization is revoked right after.
						UserApi.EditProfile(handler, context,
								 user.getId()+"", "", "", "", "", weiboNumber, "", "", "", "", URLS.UPDATA_USER);
						deleteOuther();
					}
				});
	}

}
