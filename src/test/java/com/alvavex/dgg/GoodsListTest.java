/*
 * Exercises the goods list, both as GoodsListActivity and as GoodsFragment, against a per-test
 * shop server after setUp has picked the first open city. The adapter holds two entries besides
 * the goods, the last of them the load-more footer, so every row count is the adapter count minus
 * 2. The open helpers wait for that count and for laid-out children. v and t then reach a goods
 * row's views past the header views. failOnce makes a single load-more fail through Shop.refuse,
 * waits until the footer shows its retry label again, then restores the server so the next click
 * can succeed.
 */
package com.alvavex.dgg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvavex.dgg.activity.account.LoginActivity;
import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.goods.GoodsFragment;
import com.alvavex.dgg.activity.goods.GoodsListActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.UserUtil;

import shopserver.ShopServer;

/** Goods list and search results: rows, paging, cart +/- on the rows (GoodlistAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class GoodsListTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        ListView cities = Robolectric.buildActivity(OpenCityListActivity.class).setup().get().findViewById(R.id.lv_city);
        Shop.await(() -> cities.getCount() > 0);
        cities.performItemClick(null, 0, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView open(Intent in, int rows) throws Exception {
        // The intent's extras choose the list: "id" filters by category, "keyword" runs a search,
        // and no extra lists all the city's goods.
        return open(Robolectric.buildActivity(GoodsListActivity.class, in).setup().get(), rows);
    }

    private static ListView open(Activity a, int rows) throws Exception {
        ListView lv = a.findViewById(R.id.lv_myposts);
        // The child count is checked as well because the adapter can hold rows before the list has
        // laid them out, and v reads laid-out children.
        Shop.await(() -> lv.getAdapter().getCount() - 2 == rows && lv.getChildCount() > 1);
        return lv;
    }

    private static View v(ListView lv, int row, int id) {
        // Children are indexed from the first visible child, so adding the header count maps goods
        // row 0 to its view while the list is at the top.
        return lv.getChildAt(lv.getHeaderViewsCount() + row).findViewById(id);
    }

    private static String t(ListView lv, int row, int id) {
        return ((TextView) v(lv, row, id)).getText().toString();
    }

    private static View footer(ListView lv) {
        // The footer is fetched from the adapter's last entry rather than from the list's
        // children, so it can be reached even when it isn't laid out.
        return ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
    }

    private void failOnce(ListView lv) throws Exception {
        Shop.refuse();
        footer(lv).performClick();
        // The label coming back marks that the refused request has answered. Restoring the server
        // any earlier could let that same request succeed.
        Shop.await(() -> "查看更多".equals(((TextView) footer(lv)).getText().toString()));
        Shop.restore(server);
    }

    @Test
    public void goodsFragmentRetriesAFailedPageAndComesBackRecreated() throws Exception {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        c.get().getFragmentManager().beginTransaction()
                .add(android.R.id.content, GoodsFragment.newInstance(0, 1, "")).commitNow();
        ListView lv = open(c.get(), 5); // the city's 6 goods of type 1
        failOnce(lv);
        // This retry loads the second page, bringing all 6 goods of the type into the list.
        footer(lv).performClick();
        Shop.await(() -> lv.getAdapter().getCount() - 2 == 6);
        // After recreation the fragment loads from the first page again and shows 5 rows, not the
        // 6 it held before.
        c.recreate();
        open(c.get(), 5);
    }

    @Test
    public void categoryRowsAndCartButtons() throws Exception {
        // Logging in first lets the row buttons reach the server's cart instead of sending the
        // user to the login screen.
        UserApi.login(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication(), "13800000000", "123456", URLS.URL_LOGIN);
        Shop.await(() -> UserUtil.isLogin(RuntimeEnvironment.getApplication()));
        ActivityController<GoodsListActivity> c = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra("id", "1")).setup();
        ListView lv = c.get().findViewById(R.id.lv_myposts);
        Shop.await(() -> lv.getAdapter().getCount() - 2 == 5 && lv.getChildCount() > 1);
        assertEquals("红富士苹果", t(lv, 0, R.id.tv_good_name));
        assertEquals("￥6.80/500g", t(lv, 0, R.id.tv_good_price));
        assertEquals("￥8.00", t(lv, 0, R.id.tv_good_old_price));
        // With exactly 5 goods in category 1 there is nothing more to page, so the footer stays
        // hidden.
        assertEquals(View.GONE, footer(lv).getVisibility());
        // + adds to the server's cart, - takes it out again; a reload shows the server's count
        v(lv, 0, R.id.iv_good_add).performClick();
        // The closed progress dialog marks that the cart request has answered. Pausing and
        // resuming then reloads the rows from the server.
        Shop.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        c.pause().resume();
        Shop.await(() -> "1".equals(t(lv, 0, R.id.tv_good_number)));
        v(lv, 0, R.id.iv_good_reduce).performClick();
        Shop.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        c.pause().resume();
        Shop.await(() -> t(lv, 0, R.id.tv_good_number).isEmpty());
        // Once the count is empty the minus button is hidden with INVISIBLE, so it keeps its place
        // in the row.
        assertEquals(View.INVISIBLE, v(lv, 0, R.id.iv_good_reduce).getVisibility());
    }

    @Test
    public void pagesUntilTheLastAndAsksGuestsToLogIn() throws Exception {
        ListView lv = open(new Intent(), 5); // no filter: the city's 8 goods, 5 a page
        // With 8 goods and 5 per page, the footer is shown after the first page.
        assertEquals(View.VISIBLE, footer(lv).getVisibility());
        // a load-more that fails is asked for again by the next one
        failOnce(lv);
        footer(lv).performClick();
        Shop.await(() -> lv.getAdapter().getCount() - 2 == 8);
        // After the second page all 8 rows are present, and the footer disappears because no page
        // is left.
        assertEquals(View.GONE, footer(lv).getVisibility());
        // a search from page 2 starts again at page 1
        GoodsListActivity a = (GoodsListActivity) lv.getContext();
        ((EditText) a.findViewById(R.id.et_sousuo)).setText("苹果");
        a.findViewById(R.id.im_title_right).performClick();
        // The search replaces the 8 rows with the 2 matches; it doesn't add a page to them.
        Shop.await(() -> lv.getAdapter().getCount() - 2 == 2);
        v(lv, 0, R.id.iv_good_add).performClick();
        // This test never logs in, so + opens LoginActivity and leaves the row's count empty.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", t(lv, 0, R.id.tv_good_number));
    }

    @Test
    public void searchBoxAndEmptyResult() throws Exception {
        ListView lv = open(new Intent().putExtra("keyword", "苹果"), 2);
        assertEquals("红富士苹果整箱", t(lv, 1, R.id.tv_good_name));
        GoodsListActivity a = (GoodsListActivity) lv.getContext();
        // Searching with an empty box only shows a toast and sends no request.
        a.findViewById(R.id.im_title_right).performClick();
        assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_sousuo)).setText("榴莲");
        a.findViewById(R.id.im_title_right).performClick();
        // A search that finds nothing hides the list and shows the no-data text in its place.
        Shop.await(() -> lv.getVisibility() == View.GONE);
        assertEquals("尚无该类型的商品", ((TextView) a.findViewById(R.id.list_no_data_tv)).getText().toString());
    }
}
