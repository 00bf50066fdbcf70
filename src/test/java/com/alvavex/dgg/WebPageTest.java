/*
 * Opens TWActivity with url, title and type extras while a local shop server runs, started before
 * and stopped after every test. It checks what each type shows: a plain titled page for 0, a rules
 * button and bottom bar for 1, only a back image for 2, and an agreement page for 3. open() builds
 * and sets up the activity. Type 3 is read through loadDataWithBaseURL rather than a URL load,
 * after the share content has been fetched into ShareDBUtils.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alvavex.dgg.activity.account.LoginActivity;
import com.alvavex.dgg.activity.account.TWActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.widget.MyTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String URL = URLS.WEBVIEW_URL + "huodong.html";
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open(int type) {
        return Robolectric.buildActivity(TWActivity.class, new Intent(app, TWActivity.class)
                .putExtra("url", URL).putExtra("title", "活动").putExtra("type", type)).setup().get();
    }

    private int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void plainPage() {
        Activity a = open(0);
        // getLastLoadedUrl records the last loadUrl call, so type 0 must load the url extra
        // exactly as given.
        assertEquals(URL, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, shown(a, R.id.top_title));
        assertEquals(View.GONE, shown(a, R.id.rl_bottom));
        assertEquals(View.GONE, shown(a, R.id.title_left_imv));
    }

    @Test
    public void pageWithRulesAndBottomBar() {
        Activity a = open(1);
        assertEquals(View.VISIBLE, shown(a, R.id.rl_bottom));
        MyTitleView title = a.findViewById(R.id.top_title);
        // iv_right is a public field of MyTitleView; for type 1 it reads 细则 and starts a page
        // whose intent carries lianxikefuxize.html and type 0.
        assertEquals("细则", title.iv_right.getText().toString());
        title.iv_right.performClick();
        Intent rules = shadowOf(app).getNextStartedActivity();
        assertEquals(URLS.WEBVIEW_URL + "lianxikefuxize.html", rules.getStringExtra("url"));
        assertEquals(0, rules.getIntExtra("type", -1));
        // For type 1, lay_back starts LoginActivity instead of only closing, and lay_call starts
        // an ACTION_DIAL intent; each click is checked by taking its own started intent in turn.
        a.findViewById(R.id.lay_back).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.lay_call).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void pageWithBackImageOnly() {
        Activity a = open(2);
        assertEquals(View.GONE, shown(a, R.id.top_title));
        assertEquals(View.VISIBLE, shown(a, R.id.title_left_imv));
        a.findViewById(R.id.title_left_imv).performClick();
        // For type 2 the back image finishes the activity rather than starting another one.
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerProtocol() throws Exception {
        // The share content arrives asynchronously, and Shop.await holds the test until
        // ShareDBUtils has stored data, before the type 3 page is opened.
        UserApi.getShareContent(new Handler(Looper.getMainLooper()), app, URLS.GET_SHARECONTENT);
        Shop.await(() -> new ShareDBUtils(app).getDbContentData() != null);
        Activity a = open(3);
        // The shadow keeps the data of the last loadDataWithBaseURL call, and only its ending is
        // checked, so any markup may come before the agreement paragraph.
        String page = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.endsWith("<p>用户协议：注册即表示您同意本商城的服务条款。</p>"));
    }
}
