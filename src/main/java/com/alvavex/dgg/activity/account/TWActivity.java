/*
 * Shows a web page, or the stored registration agreement, inside a WebView, with a title bar and
 * bottom bar arranged by the "type" extra. onCreate reads the url, title and type extras, then
 * findViews uses the title and type to set up the bars. Next comes one of two loading paths: type
 * 3 renders HTML from ShareDBUtils, and every other type loads the URL. setListeners then wires
 * the bottom-bar and back buttons. A page can close the screen through the JavaScript bridge, and
 * type 1 opens a second instance of this activity for its rules page.
 */
package com.alvavex.dgg.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.main.Feadback;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.LogUtil;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;

public class TWActivity extends BaseActivity implements MyTitleView.LeftBtnListener, MyTitleView.RightBtnListener {
	private final String TAG = "TWActivity";
	private MyTitleView mMyTitleView;
	private ImageView mBackImv;
	private WebView webview_;// 使用WebView加载显示url
	private String url;
	private Context context;
	/**
	 * Also chooses the loading path in onCreate: only 3 renders local HTML, and every other value
	 * loads url.
	 */
	private int type;// 0 普通页面，1 带细则按钮和底部栏，2 只显示返回按钮，3 注册协议
	private String title;
	private View lay_back, lay_call;
	private TextView tv_number;// 热线
	private View rl_bottom;// fb,call
	private String titletype;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tw);
		context = this;
		UserDBUtils db = new UserDBUtils(this);
		db.getDbUserData();
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		type = intent.getIntExtra("type", 0);
		LogUtil.showPrint("url:" + url + ",type:" + type + ",title:" + title);
		findViews();
		webview_ = (WebView) this.findViewById(R.id.webview);
		final WebSettings settings = webview_.getSettings();
		settings.setJavaScriptEnabled(true);
		// The agreement comes from the locally stored ContentBean, not from url; if the bean or
		// its text is null, the WebView stays blank.
		if (type == 3) {// 注册协议
			ShareDBUtils shareDB = new ShareDBUtils(this);
			ContentBean contentBean = shareDB.getDbContentData();
			if (contentBean != null && contentBean.getRegister_protocol() != null) {
				// The agreement text is a bare HTML fragment, so this head is put in front of it
				// to fix the viewport at device width with zoom off, declare UTF-8, and stretch
				// images to full width.
				String headStr = "<head>" + "<meta name='viewport' content='width=" + "device-width," + "initial-scale=1.0, " + "minimum-scale=1.0, " + "maximum-scale=1.0, "
						+ "user-scalable=no'/>" + "<meta http-equiv='content-type' content='text/html; charset=UTF-8'><meta charset='utf-8'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-touch-fullscreen' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'><meta name='format-detection' content='telephone=no'><meta name='format-detection' content='address=no'>"
						+ "<style type='text/css'>" + "img{" + "display: block;" + "margin: 10px 0;" + "data-height:435; width: 100%;"
						+ "}</style>" + "</head>";
				webview_.setWebViewClient(new WebViewClient());
				String page = headStr + contentBean.getRegister_protocol();
				// A null base URL means relative links in the agreement text are not resolved
				// against any server.
				webview_.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
			}
		} else {
			webview_.loadUrl(url);
			webview_.getSettings().setJavaScriptEnabled(true);
			webview_.getSettings().setSupportZoom(true);
			webview_.getSettings().setBuiltInZoomControls(true);
			webview_.getSettings().setUseWideViewPort(true);
			webview_.getSettings().setLoadWithOverviewMode(true);
			webview_.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webview_.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview_.requestFocus();
			// Exposes JavaScript as window.android, so a loaded page can call jumpToAppAndroid to
			// close this screen.
			webview_.addJavascriptInterface(new JavaScript(), "android");
			webview_.setWebViewClient(new WebViewClient() {
				// Loading the link in the same view and returning true keeps all navigation inside
				// this WebView instead of handing it to another app.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					LogUtil.showLog(TAG, "webview:onPageFinished:" + url);
					// Any exception from the dialog call is logged and swallowed, so
					// super.onPageFinished still runs.
					try {
						dismissProgressDialog();
					} catch (Exception e) {
						LogUtil.showLog(TAG, "Exception:" + e);
					}
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					LogUtil.showLog(TAG, "webview:onPageStarted:" + url);
					try {
						showProgressDialog();
					} catch (Exception e) {
						LogUtil.showLog(TAG, "Exception:" + e);
					}
					super.onPageStarted(view, url, favicon);
				}
			});
		}
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void handleMsg(Message msg) {

	}

	/**
	 * Needs type and title already read from the intent, because both decide which bars are shown.
	 */
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mBackImv = (ImageView) findViewById(R.id.title_left_imv);
		if (title != null) {
			mMyTitleView.setTitle(title);
		} else {
			mMyTitleView.setTitle(getResources().getString(R.string.app_name));
		}
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
		rl_bottom = findViewById(R.id.rl_bottom);
		lay_back = findViewById(R.id.lay_back);
		lay_call = findViewById(R.id.lay_call);
		tv_number = (TextView) findViewById(R.id.tv_number);
		// Only type 1 shows the rules button and the bottom bar, and only it registers the
		// right-button listener. Any type outside 0 to 3 keeps the layout's default visibility.
		if (type == 1) {
			mMyTitleView.setVisibility(View.VISIBLE);
			mMyTitleView.setRightButtonVisibility(View.VISIBLE);
			mBackImv.setVisibility(View.GONE);
			mMyTitleView.setRightText("细则");
			rl_bottom.setVisibility(View.VISIBLE);
			mMyTitleView.setRightBtnListener(this);
		} else if (type == 0) {
			mMyTitleView.setVisibility(View.VISIBLE);
			mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
			mBackImv.setVisibility(View.GONE);
			rl_bottom.setVisibility(View.GONE);
		} else if (type == 2) {
			mMyTitleView.setVisibility(View.GONE);
			mBackImv.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.GONE);
		} else if (type == 3) {// 注册协议
			mMyTitleView.setVisibility(View.VISIBLE);
			mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
			mBackImv.setVisibility(View.GONE);
			rl_bottom.setVisibility(View.GONE);
		}
	}

	protected void setListeners() {
		// 按钮添加监听事件
		lay_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Feedback needs a signed-in user, so a guest is sent to login instead.
				if (UserUtil.isLogin(context)) {
					jumpToPage(Feadback.class, null, false);
				} else {
					UserUtil.jumpToLogin(context);
				}
			}
		});
		// 电话
		lay_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:0100-5550100");
				intent.setData(data);
				startActivity(intent);
			}
		});
		mBackImv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TWActivity.this.finish();
			}
		});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	public void onRightBtnClick() {
		// The right button is only wired for type 1. It opens a plain type 0 instance of this
		// activity showing the rules page under the web base URL.
		if (type == 1) {
			Bundle b = new Bundle();
			b.putString("title", "细则");
			b.putInt("type", 0);
			b.putString("url", URLS.WEBVIEW_URL + "lianxikefuxize.html");
			jumpToPage(TWActivity.class, b, false);
		}
	}

	/**
	 * Bridge object injected under the name "android"; its method is run by the WebView on behalf
	 * of page script.
	 */
	public class JavaScript {
		@JavascriptInterface
		public void jumpToAppAndroid(String id) {
			TWActivity.this.finish();
		}
	}
}
