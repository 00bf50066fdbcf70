/*
 * Drives the goods detail screen against a shop server that each test starts and stops. setUp logs
 * the test user in and picks the first open city, so every test begins signed in with a city
 * stored. open builds GoodsDetailsActivity for a goods id and returns only once the name view has
 * been filled from the server. text and icon read back a view's text and the collect icon's source
 * resource. The tests click collect, cart and buy, then wait on the screen or on the application's
 * started intents.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.goods.GoodsDetailsActivity;
import com.alvavex.dgg.activity.order.AddOrderActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.UserUtil;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        app = RuntimeEnvironment.getApplication();
        UserApi.login(new Handler(Looper.getMainLooper()), app, "13800000000", "123456", URLS.URL_LOGIN);
        // The login reply is delivered through a main-looper handler, so the wait has to run until
        // UserUtil reports a login; screens opened before that would act as a guest.
        Shop.await(() -> UserUtil.isLogin(app));
        OpenCityListActivity cities = Robolectric.setupActivity(OpenCityListActivity.class);
        ListView lv = cities.findViewById(R.id.lv_city);
        // The city list fills only after its request answers, so row 0 can't be clicked before
        // this wait.
        Shop.await(() -> lv.getCount() > 0);
        // Clicking the first city stores it as the city that the later goods requests use.
        lv.performItemClick(null, 0, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GoodsDetailsActivity open(String id) throws Exception {
        Intent i = new Intent(app, GoodsDetailsActivity.class).putExtra("id", id).putExtra("position", -1);
        GoodsDetailsActivity d = Robolectric.buildActivity(GoodsDetailsActivity.class, i).setup().get();
        // A non-empty name is the sign that the detail request has answered and the price and cart
        // views are bound too.
        Shop.await(() -> ((TextView) d.findViewById(R.id.tv_goods_name)).length() > 0);
        return d;
    }

    private static String text(GoodsDetailsActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int icon(GoodsDetailsActivity d) {
        // Comparing the resource the drawable was created from lets the tests tell the pressed and
        // plain collect icons apart without comparing drawable objects.
        return shadowOf(((ImageView) d.findViewById(R.id.iv_goods_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailLoadsCollectsAndAddsToCart() throws Exception {
        GoodsDetailsActivity d = open("1");
        assertEquals("红富士苹果", text(d, R.id.tv_goods_name));
        assertEquals("￥6.80", text(d, R.id.tv_goods_price));
        d.findViewById(R.id.iv_goods_collect).performClick();
        // Collect toggles: the first click sets it and switches to the pressed icon, and the
        // second click clears it again.
        Shop.await(() -> icon(d) == R.drawable.goods_collect_press);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.iv_goods_collect).performClick();
        Shop.await(() -> icon(d) == R.drawable.goods_collect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.iv_goods_cart).performClick();
        // Each cart click adds one, and the count shows in the button text: 1 after this click, 2
        // after the next.
        Shop.await(() -> text(d, R.id.iv_goods_cart).equals("加入购物车(1)"));
        d.findViewById(R.id.iv_goods_cart).performClick();
        Shop.await(() -> text(d, R.id.iv_goods_cart).equals("加入购物车(2)"));
        GoodsDetailsActivity again = open("1");
        // A freshly opened detail for the same goods also shows 2, so the count comes from the
        // server rather than from the first activity.
        assertEquals("加入购物车(2)", text(again, R.id.iv_goods_cart));
    }

    @Test
    public void buyOrdersFrom15ElseOffersTheCart() throws Exception {
        GoodsDetailsActivity d = open("5");
        d.findViewById(R.id.iv_gooods_buy).performClick();
        // The buy button opens a quantity popup, and its OK confirms the purchase.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AddOrderActivity.class.getName(), next.getComponent().getClassName());
        // For goods 5 the order screen starts directly, with type "0" and a list holding that
        // single goods at quantity 1.
        assertEquals("0", next.getStringExtra("type"));
        GoodsBean cherry = ((GoodsListResp) next.getSerializableExtra("list")).getData().get(0);
        assertEquals("智利车厘子 1", cherry.getName() + " " + cherry.getGood_number());

        GoodsDetailsActivity apple = open("1");
        apple.findViewById(R.id.iv_gooods_buy).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        // For goods 1 no activity starts. A dialog appears instead, and its confirm button puts
        // the goods in the cart, shown as count 1 on the cart button.
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Shop.await(() -> text(apple, R.id.iv_goods_cart).equals("加入购物车(1)"));
    }
}
