/*
 * Gives every screen a shared toolkit that subclasses drive through handleMsg, findViews and
 * setListeners. Each instance registers with AppManager in onCreate and unregisters in onDestroy,
 * which also closes the progress dialog and stops location updates. Results reach the screen as
 * messages on handler, and the share listener feeds it message 8024. Photo picking runs from
 * showBigImgDialog through onActivityResult and setPicToView into picPhoto and a cache file. The
 * three share methods read the share fields that the subclass set beforehand.
 */
package com.alvavex.dgg.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alvavex.dgg.R;
import com.alvavex.dgg.bean.FreeSend;
import com.alvavex.dgg.popwin.HeadImgPopupWindow;
import com.alvavex.dgg.util.FinalHttp;
import com.alvavex.dgg.util.LocationUtil;
import com.alvavex.dgg.util.UMengUtil;
import com.alvavex.dgg.widget.CustomProgressDialog;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of every screen: the message handler, progress dialog, toasts, page jumps, double-back
 * exit, photo picking, sharing and location.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * onActivityResult acts on these two request codes only; results under any other code pass
	 * through untouched here.
	 */
	private static final int REQUEST_CAMERA = 3021;
	private static final int REQUEST_ALBUM = 3022;

	protected Context context_;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Set by the first back press in exitBy2Click, and cleared two seconds later or by the second
	 * press.
	 */
	private boolean isExit = false;

	/**
	 * The picture chosen last, set by setPicToView.
	 */
	public Bitmap picPhoto;
	private HeadImgPopupWindow imgPop_;

	// 分享内容、目标链接、缩略图链接
	public String sharaImgUrl, mShareContent, shareTargetUrl;
	/**
	 * The free-send activity being shared; after a share succeeds it is sent on as 8024.
	 */
	public FreeSend temBean;
	/**
	 * Created on first use by getShareController and then reused by all three share methods of
	 * this screen.
	 */
	private UMSocialService mShareController = null;

	// 定位
	public LocationManager lm;
	/**
	 * Kept so onDestroy can remove it when no fix arrived before the screen closed.
	 */
	public LocationListener baiDuLocationListener;
	public LocationUtil.LocationInfo locationInfo_;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context_ = this;
		// Registering here lets AppManager.finishAllActivity close this screen when exitBy2Click
		// ends the app.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the dialog here keeps a dialog that is still showing from outliving this
		// screen's window.
		dismissProgressDialog();
		// Both fields are null unless startBaiduLocation ran, so updates are removed only in that
		// case.
		if (lm != null && baiDuLocationListener != null) {
			lm.removeUpdates(baiDuLocationListener);
		}
		AppManager.getAppManager().removeActivity(this);
	}

	protected abstract void handleMsg(Message msg);

	protected abstract void findViews();

	protected abstract void setListeners();

	/**
	 * Every message goes through handleMsg on the main thread. An exception thrown there is
	 * printed and dropped, so the screen stays as it was.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				handleMsg(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 显示进度窗
	 */
	public void showProgressDialog() {
		// Shows the default text, and cancelling it deletes no request.
		showProgressDialog(null, null, false);
	}

	/**
	 * 显示进度窗，取消后删除requestUrl的请求
	 */
	public void showProgressDialog(String msg, String requestUrl) {
		showProgressDialog(msg, requestUrl, true);
	}

	/**
	 * 显示进度窗
	 *
	 * @param msg         显示的信息
	 * @param requestUrl 取消后需要删除的请求
	 */
	public void showProgressDialog(String msg, final String requestUrl, final boolean canDelete) {
		// Only the first call builds the dialog; later calls while it exists just show it again.
		if (progressDialog == null) {
			// The text and the cancel listener are fixed when the dialog is built. The field is
			// nulled only by dismissProgressDialog, so a call with new text while a dialog exists
			// keeps the old text.
			progressDialog = CustomProgressDialog.createDialog(this);
			if (!TextUtils.isEmpty(msg)) {
				progressDialog.setMessage(msg);
			} else {
				progressDialog.setMessage("玩命加载中...");
			}
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// For example, showProgressDialog(msg, url) passes canDelete true and deletes
					// url on cancel, while showProgressDialog() passes false and null and deletes
					// nothing.
					if (canDelete && !TextUtils.isEmpty(requestUrl)) {
						// deleteSync runs on a new thread so the cancel callback on the main
						// thread does not wait for it.
						new Thread(new Runnable() {
							@Override
							public void run() {
								new FinalHttp().deleteSync(requestUrl);
							}
						}).start();
					}
				}
			});
		}
		progressDialog.show();
	}

	/**
	 * 隐藏进度窗
	 */
	public void dismissProgressDialog() {
		// Exceptions from dismiss are swallowed so closing a screen does not crash. The field is
		// nulled so the next show builds a fresh dialog.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	public void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void jumpToPage(Class<?> cls) {
		jumpToPage(cls, null, false);
	}

	public void jumpToPage(Class<?> cls, Bundle bundle, boolean isFinish) {
		// Always a plain start, never one for a result.
		jumpToPage(cls, bundle, false, 0, isFinish);
	}

	/**
	 * Starts cls with the bundle as extras, for a result under requestCode when forResult is true,
	 * and finishes this screen when isFinish is true.
	 */
	public void jumpToPage(Class<?> cls, Bundle bundle, boolean forResult, int requestCode, boolean isFinish) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (forResult) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
		// finish runs after the start call, so this screen closes while the new one opens.
		if (isFinish) {
			finish();
		}
	}

	/**
	 * 双击退出：a second back press within 2 seconds finishes every open activity.
	 */
	public void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			showToastMsg("再按一次退出程序");
			// The reset is posted to handler for two seconds later, so a press after that counts
			// as a first press again.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			isExit = false;
			// Finishes every activity AppManager knows, not only this one.
			AppManager.getAppManager().finishAllActivity();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
		// plus 0.5 gives 11, while a plain cast would give 10.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The installed version name, or "" when it can't be read.
	 */
	public String getAppVersionName() {
		String versionName = "";
		try {
			// versionName is checked for null because the manifest may not set one.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (versionName == null) {
				versionName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 选择图片：camera or album, through the head image popup.
	 */
	public void showBigImgDialog() {
		// The listener tells the buttons apart by view id: R.id.paizhao opens the camera, and any
		// other click opens the album.
		imgPop_ = new HeadImgPopupWindow(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgPop_.dismiss();
				if (v.getId() == R.id.paizhao) {
					OpenCamera();
				} else {
					OpenAlbum();
				}
			}
		});
		imgPop_.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void OpenCamera() {
		// With no output uri in the intent, the camera returns a small bitmap in the "data" extra,
		// which setPicToView reads.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void OpenAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data must be non-null because a pick can return none; RESULT_OK alone is not enough.
		if ((requestCode == REQUEST_CAMERA || requestCode == REQUEST_ALBUM) && resultCode == RESULT_OK
				&& data != null) {
			setPicToView(data);
		}
	}

	/**
	 * Reads the picture from the result (the camera's "data" bitmap or the album's uri) into
	 * picPhoto and hands it to saveFile.
	 */
	public void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		// The camera's bitmap extra is tried first, and the album uri is read only when no such
		// extra exists.
		if (extras != null && extras.getParcelable("data") != null) {
			picPhoto = (Bitmap) extras.getParcelable("data");
		} else if (picdata.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(picdata.getData());
				// decodeStream returns null for data it cannot decode, and saveFile then writes
				// nothing.
				picPhoto = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// The millisecond time names the file, so each pick is saved under a new name; two
			// saves in the same millisecond would share one name.
			saveFile(picPhoto, System.currentTimeMillis() + ".jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the bitmap as JPEG under the app's cache folder. A null bitmap is ignored.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		if (bm == null) {
			return;
		}
		File file = new File(getCacheDir(), fileName);
		FileOutputStream out = new FileOutputStream(file);
		// Compresses at quality 80 on the 0 to 100 JPEG scale.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.flush();
		out.close();
	}

	private UMSocialService getShareController() {
		if (mShareController == null) {
			mShareController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		}
		return mShareController;
	}

	private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			// Only code 200 counts as success; any other code ends the share with no toast and no
			// message.
			if (eCode == 200) {
				Toast.makeText(context_, "分享成功", Toast.LENGTH_SHORT).show();
				if (temBean != null) {
					// The message reaches the subclass through handleMsg, with what 8024 and
					// temBean as obj.
					handler.obtainMessage(8024, temBean).sendToTarget();
				}
			}
		}
	};

	/**
	 * QQ空间
	 */
	public void sharekongjian() {
		QZoneShareContent qzone = new QZoneShareContent();
		// The share fields are read at call time, so the subclass must set mShareContent,
		// shareTargetUrl and sharaImgUrl before calling any share method.
		qzone.setShareContent(mShareContent);
		qzone.setTargetUrl(shareTargetUrl);
		qzone.setShareImage(new UMImage(this, sharaImgUrl));
		// The QQ handler is built and added to the SDK again on every call, before posting.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, UMengUtil.QQ_APP_ID, UMengUtil.QQ_APP_SECRET);
		qZoneSsoHandler.addToSocialSDK();
		// setShareMedia replaces the controller's content, so the share method that ran last
		// decides what the controller holds.
		getShareController().setShareMedia(qzone);
		getShareController().postShare(this, SHARE_MEDIA.QZONE, shareListener);
	}

	/**
	 * 新浪微博
	 */
	public void shareXinlang() {
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareContent(mShareContent);
		sinaShareContent.setTargetUrl(shareTargetUrl);
		sinaShareContent.setShareImage(new UMImage(this, sharaImgUrl));
		getShareController().setShareMedia(sinaShareContent);
		getShareController().directShare(this, SHARE_MEDIA.SINA, shareListener);
	}

	/**
	 * 微信朋友圈
	 */
	public void sharePenyou() {
		UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID");
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.setToCircle(true);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(mShareContent);
		circleMedia.setTargetUrl(shareTargetUrl);
		circleMedia.setShareImage(new UMImage(this, sharaImgUrl));
		getShareController().setShareMedia(circleMedia);
		getShareController().directShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
	}

	/**
	 * Starts location updates on every enabled provider. A fix only refreshes the providers' last
	 * known location, which LocationUtil.getLocationInfo reads; updates stop after the first fix.
	 */
	public void startBaiduLocation() {
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		baiDuLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// One listener was registered for all providers, so removing it stops updates
				// everywhere at once. The Location passed in is not kept.
				lm.removeUpdates(this);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		// getProviders(true) lists only enabled providers, so with none enabled no update is
		// requested and the listener never fires.
		for (String provider : lm.getProviders(true)) {
			// Zero time and zero distance ask for updates as often as the provider can give them,
			// which lasts only until the first fix.
			lm.requestLocationUpdates(provider, 0, 0, baiDuLocationListener);
		}
	}
}
