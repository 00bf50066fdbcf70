/*
 * Exercises the category screen ClassifyActivity against a local ShopServer. setUp logs in and
 * stores the first open city from a handler callback. The tests then read the category tabs in
 * ll_tab, the goods in lv_myposts and each tab's count badge through name and badge. The first
 * test follows a cart change through to the badges and goods, and the second feeds category lists
 * straight to the screen's handler.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import com.alvavex.dgg.activity.main.ClassifyActivity;
import com.alvavex.dgg.activity.main.SearchActivity;
import com.alvavex.dgg.api.AddressApi;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.bean.Category;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.config.Contents;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.util.UserUtil;

@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {
    private shopserver.ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = Shop.start();
        Contents.REFRESH = true;
        UserApi.login(new Handler(Looper.getMainLooper()), app, "13800000000", "123456", URLS.URL_LOGIN);
        // The open-city reply's obj is taken as a list of RegionBean, and its first entry is
        // stored as the community; the callback's true result marks the message handled.
        AddressApi.getAllOpenCity(new Handler(Looper.getMainLooper(), m -> new CityDBUtils(app)
                .comunityCreateUpdate(true, ((List<RegionBean>) m.obj).get(0)) != null), app, URLS.GETALL_OPENCITY);
        // Both the login and the stored community must be in place before any screen is built.
        Shop.await(() -> UserUtil.isLogin(app) && new CityDBUtils(app).getDbCommunityData() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adapter item 0 is not a goods entry, so goods row i is adapter item i+1.
     */
    private static String name(ListView l, int i) {
        return ((GoodsBean) l.getAdapter().getItem(i + 1)).getName();
    }

    /**
     * itemlist_sum sits inside each tab view and shows that tab's count.
     */
    private static TextView badge(LinearLayout tabs, int i) {
        return tabs.getChildAt(i).findViewById(R.id.itemlist_sum);
    }

    /**
     * Adapter position 1 is the first goods row. Its add button puts one unit into the cart, which
     * turns the first tab's badge from hidden to 1.
     */
    @Test
    public void tabsGoodsBadgesAndSearch() throws Exception {
        ClassifyActivity c = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        LinearLayout tabs = c.findViewById(R.id.ll_tab);
        ListView list = c.findViewById(R.id.lv_myposts);
        Shop.await(() -> tabs.getChildCount() == 3 && list.getCount() == 5);
        assertEquals("进口水果", ((TextView) tabs.getChildAt(1).findViewById(R.id.text1)).getText().toString());
        assertEquals("红富士苹果", name(list, 0));
        assertEquals(View.GONE, badge(tabs, 0).getVisibility());
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_good_add).performClick();
        Shop.await(() -> badge(tabs, 0).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(tabs, 0).getText().toString());
        // The details screen sets the number on the server and tells the open lists by broadcast.
        boolean[] set = {false};
        // The number is set to 3 for goods "1" on the server before it is announced, so the
        // refresh that the broadcast triggers reads 3.
        GoodsApi.cartUpdateNumber(new Handler(Looper.getMainLooper(), m -> set[0] = true), app, "1", "1", "3",
                URLS.CART_UPDATE_NUMBER);
        Shop.await(() -> set[0]);
        // The extra keys "postion" and "number" are spelled as the receiver reads them; position 0
        // names the first goods row.
        app.sendBroadcast(new Intent("com.alvavex.android.USER_ACTION").putExtra("postion", 0).putExtra("number", 3));
        // the badges come back from the server; the goods list may be reloaded with them
        Shop.await(() -> badge(tabs, 0).getText().toString().equals("3") && list.getAdapter().getItem(1) != null
                && ((GoodsBean) list.getAdapter().getItem(1)).getGood_number() == 3);
        // Opening the second tab loads its own goods, a list count of 4 with a different first
        // name.
        tabs.getChildAt(1).performClick();
        Shop.await(() -> list.getCount() == 4 && name(list, 0).equals("泰国山竹"));
        c.findViewById(R.id.right_imv).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
    }

    /**
     * The third tab is selected before lists of 2 and then 4 categories are sent as message 7025.
     * The tab strip must therefore shrink below the selected index and then grow again. Idling the
     * main looper runs the handler at once, and after each message the tab count and the last
     * tab's name must match the list sent.
     */
    @Test
    public void laterCategoriesOfAnotherCountRebuildTheTabs() throws Exception {
        ClassifyActivity c = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        LinearLayout tabs = c.findViewById(R.id.ll_tab);
        Shop.await(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(2).performClick();
        for (int n : new int[] {2, 4}) {
            List<Category> categories = new ArrayList<>();
            for (int i = 1; i <= n; i++) {
                // Gson's fromJson reads these single-quoted strings with unquoted keys leniently.
                categories.add(new Gson().fromJson("{id:'" + i + "',name:'类" + i + "'}", Category.class));
            }
            Shop.handlerOf(c).obtainMessage(7025, categories).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(n, tabs.getChildCount());
            assertEquals("类" + n, ((TextView) tabs.getChildAt(n - 1).findViewById(R.id.text1)).getText().toString());
        }
    }
}
