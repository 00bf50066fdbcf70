/*
 * Robolectric tests for the account screen, with a shop server started fresh for each test. One
 * test logs in and loads share content through the real API calls, waits until both are stored,
 * then opens the account screen. It checks the loaded figures, the screen each entry starts, the
 * extras of two entries and the invite popup. The other test reads the about screen's version
 * text.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvavex.dgg.activity.account.MyInformationActivity;
import com.alvavex.dgg.activity.account.TWActivity;
import com.alvavex.dgg.activity.account.address.MyAddressListActivity;
import com.alvavex.dgg.activity.goods.MyGoodsCollectListActivity;
import com.alvavex.dgg.activity.main.AboutActivity;
import com.alvavex.dgg.activity.main.AcountActivity;
import com.alvavex.dgg.activity.order.NeedCommentOrdersActivity;
import com.alvavex.dgg.activity.order.OrderActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.util.UserUtil;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private shopserver.ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of the view with this id; the id must name a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUserAndOpensEntries() throws Exception {
        Handler h = new Handler(Looper.getMainLooper());
        UserApi.login(h, app, "13800000000", "123456", URLS.URL_LOGIN);
        UserApi.getShareContent(h, app, URLS.GET_SHARECONTENT);
        // Waits until the login and the share content are both stored before the screen is built.
        Shop.await(() -> UserUtil.isLogin(app) && new ShareDBUtils(app).getDbContentData() != null);
        Activity a = Robolectric.buildActivity(AcountActivity.class).setup().get();
        // The figures fill in after setup, so the test waits for the points text before it reads
        // the others.
        Shop.await(() -> text(a, R.id.tv_jifen).equals("620"));
        assertEquals("果果 50.00 3", text(a, R.id.tv_account_name) + " " + text(a, R.id.tv_yue) + " " + text(a, R.id.tv_haoyou));
        int[] ids = {R.id.iv_account_img, R.id.my_order_imv, R.id.not_comment_imv, R.id.manager_address_imv,
                R.id.downlode_imv, R.id.my_collect_imv};
        Class<?>[] to = {MyInformationActivity.class, OrderActivity.class, NeedCommentOrdersActivity.class,
                MyAddressListActivity.class, TWActivity.class, MyGoodsCollectListActivity.class};
        // getNextStartedActivity takes one queued intent per call, so each click is checked
        // against the intent it started. ids and to must stay paired in the same order.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(to[i].getName(), next.getComponent().getClassName());
        }
        // Clicked a second time to read extras, because the loop already consumed the earlier
        // intents.
        a.findViewById(R.id.manager_address_imv).performClick();
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("type", 0));
        a.findViewById(R.id.downlode_imv).performClick();
        assertEquals(URLS.WEBVIEW_URL + "saomaxiazai.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        a.findViewById(R.id.invite_friends_imv).performClick();
        Shop.settle(100);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertEquals("马上邀请好友!获得海量积分", ((Button) pop.getContentView().findViewById(R.id.close)).getText().toString());
        // Tapping this popup item must close the popup.
        pop.getContentView().findViewById(R.id.kongjian).performClick();
        Shop.settle(100);
        assertEquals(false, pop.isShowing());
    }

    @Test
    public void aboutShowsVersion() {
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号:1.0", text(a, R.id.tv_code));
    }
}
