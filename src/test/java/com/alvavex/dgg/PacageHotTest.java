/*
 * Drives the whole-case and hot goods list screens against a local shop server and checks the rows
 * they load and what their title's cart button opens. setUp opens the city list and picks its
 * first row, so a city is stored before any list screen runs; the last test clears it again.
 * Server answers arrive on other threads, so every check first waits on the main looper through
 * Shop.await. The cart check logs in partway through, so it runs after the list assertions.
 */
package com.alvavex.dgg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.alvavex.dgg.activity.account.LoginActivity;
import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.goods.HotGoodsListActivity;
import com.alvavex.dgg.activity.goods.PacageGoodsListActivity;
import com.alvavex.dgg.activity.main.ShoppingCartActivity;
import com.alvavex.dgg.activity.main.TabsActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;

import shopserver.ShopServer;

/** Whole-case and hot goods lists, and their title's cart button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class PacageHotTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server and proxy
     * settings.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        // The first city must be picked before the list screens start, because
        // withoutACityNeitherListWaits shows they behave differently without one; a count above 0
        // means the city list has arrived.
        ListView cities = Robolectric.buildActivity(OpenCityListActivity.class).setup().get().findViewById(R.id.lv_city);
        Shop.await(() -> cities.getCount() > 0);
        cities.performItemClick(null, 0, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The row index skips the list's header views, so row 0 is the first goods row. getChildAt
     * only sees laid-out children, which is why callers also wait for getChildCount() > 1.
     */
    private static String name(ListView lv, int row) {
        return ((TextView) lv.getChildAt(lv.getHeaderViewsCount() + row).findViewById(R.id.tv_good_name)).getText().toString();
    }

    /**
     * Each call takes one recorded intent off the application's queue, so calls must follow the
     * order in which screens were started; it returns null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The title's cart button: login when logged out, else the cart tab through TabsActivity. */
    private static void cartButton(Activity a) throws Exception {
        TextView cart = ((MyTitleView) a.findViewById(R.id.top_title)).iv_right;
        cart.performClick();
        // Logged out, the first click must open LoginActivity.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Logs in through the API rather than the login screen; the wait makes sure the user is
        // stored before the second click.
        UserApi.login(new Handler(Looper.getMainLooper()), a, "13800000000", "123456", URLS.URL_LOGIN);
        Shop.await(() -> UserUtil.isLogin(a));
        cart.performClick();
        Intent tabs = next();
        // getIntExtra defaults to 0, so a missing "index_" extra fails this check instead of
        // passing.
        assertEquals(2, tabs.getIntExtra("index_", 0));
        // Setting up TabsActivity with that intent is what starts ShoppingCartActivity, so the
        // next intent is read only after setup.
        Robolectric.buildActivity(TabsActivity.class, tabs).setup();
        assertEquals(ShoppingCartActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void wholeCaseGoods() throws Exception {
        Activity a = Robolectric.buildActivity(PacageGoodsListActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_myposts);
        // The wait needs an adapter count of 4, two goods rows plus two further entries, and at
        // least one laid-out row.
        Shop.await(() -> lv.getAdapter().getCount() - 2 == 2 && lv.getChildCount() > 1);
        assertEquals("红富士苹果整箱", name(lv, 0));
        assertEquals("赣南脐橙整箱", name(lv, 1));
        // the detail screen's broadcast sets a row's count
        a.sendBroadcast(new Intent("com.alvavex.android.USER_ACTION").putExtra("postion", 1).putExtra("number", 3));
        // Position 1 with number 3 must show "3" in the row's number field; this reads child 2 of
        // the ListView directly, without the header offset that name applies.
        Shop.await(() -> "3".equals(((TextView) lv.getChildAt(2).findViewById(R.id.tv_good_number)).getText().toString()));
        cartButton(a);
    }

    @Test
    public void hotGoodsBySales() throws Exception {
        Activity a = Robolectric.buildActivity(HotGoodsListActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_myposts);
        // Same layout as the whole-case list: 8 goods rows plus two entries; rows 0 and 1 fix the
        // order the screen shows.
        Shop.await(() -> lv.getAdapter().getCount() - 2 == 8 && lv.getChildCount() > 1);
        assertEquals("红富士苹果", name(lv, 0));
        assertEquals("香蕉", name(lv, 1));
        cartButton(a);
    }

    @Test
    public void withoutACityNeitherListWaits() throws Exception {
        Shop.forgetCity();
        Robolectric.buildActivity(PacageGoodsListActivity.class).setup();
        // The latest dialog must exist and not be showing; if no dialog had been created,
        // getLatestDialog would yield null and the check would throw instead of failing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Robolectric.buildActivity(HotGoodsListActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
