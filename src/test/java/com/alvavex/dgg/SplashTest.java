/*
 * Drives the first-run guide end to end under Robolectric. It logs in against a local shop server
 * and stops the server before any screen is built. It then sets the first-time flag and opens the
 * guide from the account information screen. The test pages to the guide's last page and leaves
 * through the start button into TabsActivity. The final checks read the intent SplashActivity
 * started, the first-time flag it cleared and whether it is finishing.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvavex.dgg.activity.account.MyInformationActivity;
import com.alvavex.dgg.activity.main.SplashActivity;
import com.alvavex.dgg.activity.main.TabsActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.PreferencesManager;
import com.alvavex.dgg.util.UserUtil;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guidePagesEndInTabs() throws Exception {
        shopserver.ShopServer server = Shop.start();
        // The login reply arrives asynchronously, so Shop.await holds the test until UserUtil
        // reports a logged-in user before the server is stopped.
        UserApi.login(new Handler(Looper.getMainLooper()), app, "13800000000", "123456", URLS.URL_LOGIN);
        Shop.await(() -> UserUtil.isLogin(app));
        server.stop();
        PreferencesManager.getInstance().setFirstTime(true);
        Activity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        // The click on ll_qidongye must start SplashActivity, and the splash is built from that
        // same started intent so it gets whatever extras the click put on it.
        info.findViewById(R.id.ll_qidongye).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        ViewPager pager = splash.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps without animation to index 3, the last of the four pages, and idles the main
        // looper so the pager's posted work runs before the start button is clicked.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.startBtn).performClick();
        Intent tabs = shadowOf(app).getNextStartedActivity();
        assertEquals(TabsActivity.class.getName(), tabs.getComponent().getClassName());
        // This compares the whole flag word, so any extra flag on the intent fails the test as
        // well as a missing FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, tabs.getFlags());
        assertFalse(PreferencesManager.getInstance().getFirstTime());
        assertTrue(splash.isFinishing());
    }
}
