/*
 * Receives JPush broadcasts, logs each one with its extras, and turns custom messages into system
 * notifications. onReceive branches on the intent action. Besides logging, the custom-message
 * branch is the one that acts, and the opened-notification branch reports the open.
 * processCustomMessage reads the title, message and extra JSON, then checks the user's
 * show-message preference. sendNotice then posts a notification whose tap target comes from the
 * "type" field of that JSON. If parsing or posting throws, a fallback notification that opens the
 * message list is posted instead. Notification ids come from a static counter shared by every
 * receiver instance.
 */
package com.alvavex.dgg.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.account.MessageListActivity;
import com.alvavex.dgg.activity.account.TWActivity;
import com.alvavex.dgg.activity.goods.GoodsDetailsActivity;
import com.alvavex.dgg.activity.main.TabsActivity;
import com.alvavex.dgg.util.PreferencesManager;
import com.alvavex.dgg.util.StringUtil;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	private static int NOTIFY_ID = 523564;
	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		Log.d(TAG,
				"[MyReceiver] onReceive - " + intent.getAction()
						+ ", extras: " + printBundle(bundle));

		// The registration id is only logged here and is not stored.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Only custom messages go on to build a notification in this receiver.
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// Tells JPush that the notification with this message id was opened.
			JPushInterface.reportNotificationOpened(context,
					bundle.getString(JPushInterface.EXTRA_MSG_ID));
			bundle.getString(JPushInterface.EXTRA_EXTRA);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	public void resm(Context context, Intent intent) {
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Those two keys hold an int and a boolean, so each is read with its own typed getter,
		// because getString on them gives null instead of the value.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {

		String mtitle = bundle.getString(JPushInterface.EXTRA_TITLE);
		String mess = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String mExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		bundle.getString(JPushInterface.EXTRA_MSG_ID);

		// Exceptions are printed and swallowed, so a bad message never makes onReceive throw.
		try {
			if (isCanShow(mExtra)) {

				sendNotice(context, mtitle, mess, mExtra);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The result depends only on the stored show-message preference.
	 */
	private boolean isCanShow(String mExtra) {// 判断是否接受消息
		return PreferencesManager.getInstance().isShowMessage();
	}

	public void MessageToPostComment(String strName) {
	}

	public void MessageToMydymic() {
	}

	public void MessageToMyGift() {
	}

	public void MessageToMyFans() {
	}

	// 处理消息到系统通知栏，点击后跳转到相应的Activity
	private void sendNotice(Context mContext_, String title, String messgage,
			String mExtra) {
		try {
			// A when value of 0 is passed as the notification's event time.
			Notification _notification = new Notification(R.drawable.ic_launcher,
					messgage, 0);
			// Auto-cancel removes the notice from the status bar once it is tapped.
			_notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent _intent = new Intent();
			// A unique data URI makes each Intent unequal to earlier ones. Without it, request
			// code 0 with FLAG_UPDATE_CURRENT would reuse one PendingIntent and overwrite the
			// extras of notices still showing.
			_intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Example: {"type":4,"id":"88"} opens GoodsDetailsActivity with extra id "88". A
			// missing "type", non-JSON text or a null extra throws here, and control jumps to the
			// fallback branch. A type outside 0 to 5 leaves no target class set.
			JSONObject extraJson = new JSONObject(mExtra);
			final int type = extraJson.getInt("type");
			if (type == 0) {
				_intent.setClass(mContext_, TabsActivity.class);
			} else if (type == 1 || type == 2 || type == 3) {
				_intent.setClass(mContext_, MessageListActivity.class);
			} else if (type == 4 ) {
				_intent.setClass(mContext_, GoodsDetailsActivity.class);
				_intent.putExtra("id", extraJson.getString("id"));
			}else if (type == 5) {
				_intent.setClass(mContext_, TWActivity.class);
				// For type 5 the JSON "id" value is passed under the key "url".
				_intent.putExtra("url", extraJson.getString("id"));
			}

			PendingIntent _contentIntent = PendingIntent.getActivity(mContext_,
					0, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
			_notification.setLatestEventInfo(mContext_, title, messgage,
					_contentIntent);
			NotificationManager _manager = (NotificationManager) mContext_
					.getSystemService(Context.NOTIFICATION_SERVICE);
			_manager.notify(NOTIFY_ID, _notification);
			// Each notice takes a new id, so a later one does not replace it.
			NOTIFY_ID++;
			
		} catch (Exception e) {
			// The fallback always opens MessageListActivity, whatever the extra held.
			Notification _notification = new Notification(R.drawable.ic_launcher,
					messgage, 0);
			Intent _intent = new Intent();
			_intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			_intent.setClass(mContext_, MessageListActivity.class);

			PendingIntent _contentIntent = PendingIntent.getActivity(mContext_,
					0, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// A null or empty title is replaced by the message text, so the notice still shows a
			// heading.
			title = StringUtil.isNullOrEmpty(title) ? messgage : title;
			_notification.setLatestEventInfo(mContext_, title, messgage,
					_contentIntent);
			NotificationManager _manager = (NotificationManager) mContext_
					.getSystemService(Context.NOTIFICATION_SERVICE);
			_manager.notify(NOTIFY_ID, _notification);
			NOTIFY_ID++;
		}
	}
}
