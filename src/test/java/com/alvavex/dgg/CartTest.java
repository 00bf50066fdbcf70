/*
 * Drives the shopping cart screen against a local ShopServer started for each test. setUp logs in,
 * waits until the login and the share content are stored, and picks the first open city. Each test
 * then puts goods into the server-side cart through add and opens ShoppingCartActivity to check
 * totals, fees, editing and quantity changes. Every request replies to the shared main-looper
 * handler h, whose replies counter lets add wait for its own reply. open and row are how the tests
 * reach the screen and its rows.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.main.ShoppingCartActivity;
import com.alvavex.dgg.activity.order.AddOrderActivity;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private ShopServer server;
    private Application app;
    /**
     * Counts every message that reaches h; add compares it before and after a request to learn
     * that its own reply has come.
     */
    private int replies;
    /**
     * The callback returns true as replies climbs from zero, so every message counts as handled.
     */
    private final Handler h = new Handler(Looper.getMainLooper(), m -> ++replies > 0);

    /**
     * Login and share content are requested together and awaited as one condition. The city is
     * picked only after that, and only once the open-city list has loaded, by clicking its first
     * entry.
     */
    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        app = RuntimeEnvironment.getApplication();
        UserApi.login(h, app, "13800000000", "123456", URLS.URL_LOGIN);
        UserApi.getShareContent(h, app, URLS.GET_SHARECONTENT);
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

    /**
     * Puts n units of goodId into the server-side cart, passing the quantity as a string. It
     * returns only after a reply newer than the snapshot r arrives, so a screen opened next
     * already sees the goods.
     */
    private void add(String goodId, int n) throws Exception {
        int r = replies;
        GoodsApi.cartAddGoods(h, app, goodId, "1", n + "", "1", "1", URLS.CART_ADD_GOODS);
        Shop.await(() -> replies > r);
    }

    /**
     * The asserted totals fit 6.8 per unit plus the 5.0 fee: 2 units give 2×6.8+5 = 18.6, and one
     * tap on the add button makes 3 units, 3×6.8+5 = 25.4.
     */
    @Test
    public void cartListsQuantityReachesServerAndBuys() throws Exception {
        add("1", 2);
        ShoppingCartActivity cart = open();
        assertEquals("合计：￥18.6", ((TextView) cart.findViewById(R.id.tv_zongjia)).getText().toString());
        row(cart.findViewById(R.id.lv_goods), 0, R.id.iv_good_add).performClick();
        // The add tap shows a dialog while it talks to the server; once that dialog has closed,
        // the new quantity is saved.
        Shop.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // a fresh cart shows what the server holds
        ShoppingCartActivity again = open();
        assertEquals("合计：￥25.4", ((TextView) again.findViewById(R.id.tv_zongjia)).getText().toString());
        // Buying hands the cart to AddOrderActivity in the serializable extra "list", whose first
        // goods carries the quantity 3.
        again.findViewById(R.id.btn_goumai).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AddOrderActivity.class.getName(), next.getComponent().getClassName());
        GoodsListResp list = (GoodsListResp) next.getSerializableExtra("list");
        assertEquals(3, list.getData().get(0).getGood_number());
    }

    /** A cart screen once its list has come. */
    private ShoppingCartActivity open() throws Exception {
        ShoppingCartActivity cart = Robolectric.setupActivity(ShoppingCartActivity.class);
        // The lifecycle is complete at this point but the goods arrive later, so the screen is
        // returned only once the list has at least one row.
        Shop.await(() -> ((ListView) cart.findViewById(R.id.lv_goods)).getCount() > 0);
        return cart;
    }

    /**
     * The controller is kept so that pause and resume make the same screen reload the cart. Two
     * units of goods 1 total 13.6, which is below both the 15 minimum and the 30 gift line. The
     * shortfall is 30−13.6 = 16.4, and buying is refused with a dialog instead of starting an
     * activity.
     */
    @Test
    public void minimumFeeAndGiftFollowTheCart() throws Exception {
        add("1", 2);
        ActivityController<ShoppingCartActivity> c = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        ShoppingCartActivity cart = c.get();
        TextView fee = cart.findViewById(R.id.tv_peisongfei), gift = cart.findViewById(R.id.tv_huodong);
        Shop.await(() -> ((ListView) cart.findViewById(R.id.lv_goods)).getCount() == 1);
        assertEquals("运费:￥5.0", fee.getText().toString());
        assertEquals("满30.0元赠送“香蕉”商品一份,还差￥16.4", gift.getText().toString());
        cart.findViewById(R.id.btn_goumai).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        TextView says = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_txt);
        assertEquals("水果起送价为15元", says.getText().toString());
        // a whole case (good_type 2) lifts the total over the free-delivery line but not the gift's
        add("7", 1);
        // Pausing and resuming reloads the cart from the server, which now holds two rows.
        c.pause().resume();
        Shop.await(() -> ((ListView) cart.findViewById(R.id.lv_goods)).getCount() == 2);
        // Goods 7 raises the total to 72.6, so its row adds 59.0, and the fee drops to 0. The gift
        // shortfall stays at 16.4, so only goods 1 counts toward the gift.
        assertEquals("运费:￥0", fee.getText().toString());
        assertEquals("合计：￥72.6", ((TextView) cart.findViewById(R.id.tv_zongjia)).getText().toString());
        assertEquals("满30.0元赠送“香蕉”商品一份,还差￥16.4", gift.getText().toString());
        // Three more units of goods 1 make 5 units, and 5×6.8 = 34.0 passes 30, so the gift text
        // loses its shortfall.
        add("1", 3);
        c.pause().resume();
        Shop.await(() -> gift.getText().toString().equals("满30.0元赠送“香蕉”商品一份"));
    }

    /**
     * Two rows go in. Tapping iv_right of the title turns edit mode on, which hides the buy button
     * and each row's add button and gives each row a delete button.
     */
    @Test
    public void editModeDeletesAndReducingToZeroEmptiesTheCart() throws Exception {
        add("1", 2);
        add("2", 1);
        ShoppingCartActivity cart = open();
        ListView lv = cart.findViewById(R.id.lv_goods);
        TextView edit = ((MyTitleView) cart.findViewById(R.id.top_title)).iv_right;
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.btn_goumai).getVisibility());
        assertEquals(View.GONE, row(lv, 0, R.id.iv_good_add).getVisibility());
        // Deleting row 0 (goods 1) leaves goods 2 alone in the list.
        row(lv, 0, R.id.btn_delete).performClick();
        Shop.await(() -> lv.getCount() == 1);
        assertEquals("香蕉", ((TextView) row(lv, 0, R.id.tv_good_name)).getText().toString());
        edit.performClick();
        // With edit mode off again, reducing the single remaining unit reaches zero, which removes
        // the row and shows lay_nodata instead.
        row(lv, 0, R.id.iv_good_reduce).performClick();
        Shop.await(() -> cart.findViewById(R.id.lay_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, lv.getCount());
        // emptied in edit mode: the buy button is back with the next goods
        add("1", 1);
        // getData reloads the cart by hand, because this screen stays resumed while add changes
        // the server.
        cart.getData();
        Shop.await(() -> lv.getCount() == 1);
        edit.performClick();
        // This time the cart is emptied by a delete while edit mode is still on.
        row(lv, 0, R.id.btn_delete).performClick();
        Shop.await(() -> cart.findViewById(R.id.lay_nodata).getVisibility() == View.VISIBLE);
        add("2", 1);
        cart.getData();
        Shop.await(() -> lv.getCount() == 1);
        // Once the emptied cart fills again the buy button shows, so emptying it in edit mode did
        // not leave the button hidden.
        assertTrue(cart.findViewById(R.id.btn_goumai).isShown());
    }

    /**
     * Tapping the quantity label opens a popup with a wheel. The drag starts at y 400, moves up in
     * twelve 20-pixel steps 50 ms apart to y 160, and is released 500 ms after the last move.
     * Confirming with tv_ok sends the picked quantity, 4 here, and the reloaded total is 4×6.8+5 =
     * 32.2.
     */
    @Test
    public void quantityPickedOnTheWheelReachesTheServer() throws Exception {
        add("1", 1);
        ShoppingCartActivity cart = open();
        ListView lv = cart.findViewById(R.id.lv_goods);
        row(lv, 0, R.id.tv_good_number).performClick();
        Shop.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        View wheel = pop.findViewById(R.id.lv_numbers);
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 160; y -= 20) {
            wheel.onTouchEvent(MotionEvent.obtain(t, t += 50, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 160, 0));
        pop.findViewById(R.id.tv_ok).performClick();
        TextView total = cart.findViewById(R.id.tv_zongjia);
        Shop.await(() -> total.getText().toString().equals("合计：￥32.2"));
        assertEquals("4", ((TextView) row(lv, 0, R.id.tv_good_number)).getText().toString());
    }

    /**
     * populateItems makes the ListView lay out its rows, so getChildAt returns a real row view to
     * search by id.
     */
    private static View row(ListView lv, int i, int id) {
        shadowOf(lv).populateItems();
        return lv.getChildAt(i).findViewById(id);
    }
}
