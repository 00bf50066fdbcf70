/*
 * Routes between four tab screens instead of showing a screen of its own. Each launch picks the
 * tab, starts that tab's activity with the new-task and reorder-to-front flags so an existing
 * instance is brought forward rather than duplicated, and finishes. The lifecycle callbacks,
 * registered once per Application, hook the bottom bar of every started activity, so a bar tap
 * posts message 213 to handler_, which calls showTab with the application context.
 */
package com.alvavex.dgg.activity.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alvavex.dgg.R;
import com.alvavex.dgg.util.UserUtil;

/**
 * The launcher. It keeps no UI of its own: it brings the tab activity for the extra "index_" (or
 * index_) to the front and finishes. Tabs: 0 首页, 1 分类, 2 购物车, 3 我的.
 * <p>
 * handler_ takes message 213 with the tab in arg1 from any screen; the tab layouts' bottom bar
 * (tab_home, tab_classify, tab_cart, tab_account) sends it as well.
 */
public class TabsActivity extends Activity {
	/** The tab shown last; the one shown when this screen starts without "index_". */
	public static int index_ = 0;
	/**
	 * Replaced on every onCreate; the bar's click listeners read this field only when clicked, so
	 * they always post to the newest handler.
	 */
	public static Handler handler_;

	/**
	 * Indexed by tab number in the same order as BAR; showTab indexes it directly, so a tab
	 * outside 0 to 3 throws.
	 */
	private static final Class<?>[] TABS = { HomeActivity.class, ClassifyActivity.class,
			ShoppingCartActivity.class, AcountActivity.class };
	private static final int[] BAR = { R.id.tab_home, R.id.tab_classify, R.id.tab_cart, R.id.tab_account };
	/**
	 * Remembered so the callbacks are registered only once per Application; registering on every
	 * launch would run the bar wiring several times for each started activity.
	 */
	private static Application app_;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (app_ != getApplication()) {
			app_ = getApplication();
			app_.registerActivityLifecycleCallbacks(barCallbacks);
		}
		handler_ = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 213) {
					// app_ is passed rather than the activity because the activity has already
					// finished; starting from a non-activity context is also why
					// FLAG_ACTIVITY_NEW_TASK is set.
					showTab(app_, msg.arg1);
				}
			}
		};
		// Falls back to index_, the last tab shown, when the intent has no "index_" extra.
		showTab(this, getIntent().getIntExtra("index_", index_));
		finish();
	}

	private static void showTab(Context context, int tab) {
		// 我的 needs a logged-in user; otherwise the login screen opens instead.
		if (tab == 3 && !UserUtil.isLogin(context)) {
			UserUtil.jumpToLogin(context);
			return;
		}
		// Updated only after the login check passes, so a refused tab 3 leaves the previous tab
		// marked as selected.
		index_ = tab;
		Intent intent = new Intent(context, TABS[tab]);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	/**
	 * Wires the bottom bar of any screen that holds it, once its views exist, and marks the tab
	 * of index_ selected.
	 */
	private static final Application.ActivityLifecycleCallbacks barCallbacks = new Application.ActivityLifecycleCallbacks() {
		// Runs on every start, not only on creation, so the selection is refreshed when a running
		// tab screen comes back to the front; the listeners are simply replaced, and screens
		// without these ids are skipped view by view.
		public void onActivityStarted(Activity activity) {
			for (int i = 0; i < BAR.length; i++) {
				View tab = activity.findViewById(BAR[i]);
				if (tab == null) {
					continue;
				}
				tab.setSelected(i == index_);
				final int index = i;
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler_.obtainMessage(213, index, 0).sendToTarget();
					}
				});
			}
		}

		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	};
}
