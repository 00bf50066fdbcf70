/*
 * Places orders end to end against a per-test shop server. setUp logs in, fetches the share
 * content and picks the first open city. orderFromCart puts apples into the server cart through
 * GoodsApi, opens the cart and buys from it, and returns the order screen once the default address
 * has loaded. choose picks the first delivery day and a payment option from their popups. row
 * reads one order-list entry as its number and info text.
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
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.main.ShoppingCartActivity;
import com.alvavex.dgg.activity.order.AddOrderActivity;
import com.alvavex.dgg.activity.order.NeedCommentOrdersActivity;
import com.alvavex.dgg.activity.order.OrderActivity;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.util.UserUtil;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private ShopServer server;
    private Application app;
    private int replies;
    /**
     * Every reply on this handler increments replies, and the callback returns true so the message
     * counts as handled. Waits compare against this counter.
     */
    private final Handler h = new Handler(Looper.getMainLooper(), m -> ++replies > 0);

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        app = RuntimeEnvironment.getApplication();
        UserApi.login(h, app, "13800000000", "123456", URLS.URL_LOGIN);
        UserApi.getShareContent(h, app, URLS.GET_SHARECONTENT);
        // The share content has to be in ShareDBUtils as well as the login before the tests
        // proceed.
        Shop.await(() -> UserUtil.isLogin(app) && new ShareDBUtils(app).getDbContentData() != null);
        OpenCityListActivity cities = Robolectric.setupActivity(OpenCityListActivity.class);
        ListView lv = cities.findViewById(R.id.lv_city);
        Shop.await(() -> lv.getCount() > 0);
        lv.performItemClick(null, 0, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Three apples in the cart, bought from the cart: the order screen it opens. */
    private AddOrderActivity orderFromCart() throws Exception {
        // Taking a snapshot first makes the wait end on this add's own reply, not on a reply left
        // over from setUp.
        int r = replies;
        GoodsApi.cartAddGoods(h, app, "1", "1", "3", "1", "1", URLS.CART_ADD_GOODS);
        Shop.await(() -> replies > r);
        ShoppingCartActivity cart = Robolectric.setupActivity(ShoppingCartActivity.class);
        // The cart shows a single line for the three apples.
        Shop.await(() -> ((ListView) cart.findViewById(R.id.lv_goods)).getCount() == 1);
        cart.findViewById(R.id.btn_goumai).performClick();
        AddOrderActivity order = Robolectric.buildActivity(AddOrderActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView address = order.findViewById(R.id.tv_address);
        Shop.await(() -> address.getText().toString().startsWith("丁果果"));
        return order;
    }

    private void choose(AddOrderActivity order, int payId) throws Exception {
        order.findViewById(R.id.tv_time).performClick();
        ListView days = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_day);
        shadowOf(days).populateItems();
        // populateItems lays out the day rows so that the first one can be clicked.
        days.getChildAt(0).performClick();
        order.findViewById(R.id.tv_zhifu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(payId).performClick();
        // A non-empty payment label marks that the choice has been applied.
        Shop.await(() -> ((TextView) order.findViewById(R.id.tv_zhifu)).length() > 0);
    }

    private static String row(Activity a, int i) throws Exception {
        ListView lv = a.findViewById(R.id.lv_myposts);
        // Header and footer entries take two positions, so a count above 2 means at least one
        // order has arrived.
        Shop.await(() -> lv.getCount() > 2);
        // i + 1 skips the header, and each entry is a map keyed by "no" and "info".
        Map<?, ?> m = (Map<?, ?>) lv.getItemAtPosition(i + 1);
        return m.get("no") + " " + m.get("info");
    }

    @Test
    public void orderPaidOnDeliveryIsListed() throws Exception {
        AddOrderActivity order = orderFromCart();
        assertEquals("合计：￥25.4", ((TextView) order.findViewById(R.id.tv_zongjia)).getText().toString());
        choose(order, R.id.tv_1);
        assertEquals("货到付款", ((TextView) order.findViewById(R.id.tv_zhifu)).getText().toString());
        order.findViewById(R.id.btn_submit).performClick();
        Shop.await(order::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity orders = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        String first = row(orders, 0);
        // The row is passed as the failure message, so a mismatch shows what was actually listed.
        assertTrue(first, first.startsWith("订单号：1001    待发货") && first.endsWith("合计：￥25.40"));
    }

    @Test
    public void onlinePayLeavesTheOrderUnpaid() throws Exception {
        AddOrderActivity order = orderFromCart();
        View submit = order.findViewById(R.id.btn_submit);
        submit.performClick();
        // Without a delivery time the submit is refused locally and no order is created.
        assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());
        choose(order, R.id.tv_3);
        submit.performClick();
        Shop.await(order::isFinishing);
        // With online payment the order is still placed, but the payment step fails and leaves it
        // unpaid.
        assertEquals("支付服务不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        Activity orders = Robolectric.buildActivity(OrderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(row(orders, 0).startsWith("订单号：1001    待付款"));
    }

    @Test
    public void needCommentListsOnlyOrdersToComment() throws Exception {
        Activity orders = Robolectric.setupActivity(NeedCommentOrdersActivity.class);
        assertTrue(row(orders, 0).startsWith("订单号：1    待评价"));
        // One order plus the header and footer entries gives 3.
        assertEquals(3, ((ListView) orders.findViewById(R.id.lv_myposts)).getCount());
    }
}
