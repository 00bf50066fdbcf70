/*
 * Exchanges points goods from JFGoodsListActivity for a logged-in user who has chosen a city,
 * against a per-test shop server. exchange walks the whole path for one row: the row's exchange
 * button, the quantity popup's OK, then a JFAddOrderActivity built from the started intent. There
 * it checks the points needed, waits for the default address, submits and returns the toast that
 * answers. The order of the two exchanges matters, because the second one sees the balance the
 * first one left.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.robolectric.shadows.ShadowToast;

import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.goods.JFGoodsListActivity;
import com.alvavex.dgg.activity.order.JFAddOrderActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.UserUtil;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class JFGoodsTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        app = RuntimeEnvironment.getApplication();
        UserApi.login(new Handler(Looper.getMainLooper()), app, "13800000000", "123456", URLS.URL_LOGIN);
        Shop.await(() -> UserUtil.isLogin(app));
        OpenCityListActivity cities = Robolectric.setupActivity(OpenCityListActivity.class);
        ListView lv = cities.findViewById(R.id.lv_city);
        Shop.await(() -> lv.getCount() > 0);
        lv.performItemClick(null, 0, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Exchanges the goods in the list's row (from 0) through the quantity popup; the toast that answers. */
    private String exchange(ListView lv, int row, String points) throws Exception {
        // populateItems lays the rows out as children so getChildAt can reach them, and row + 1
        // skips the header.
        shadowOf(lv).populateItems();
        lv.getChildAt(row + 1).findViewById(R.id.btn_duihuan).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        JFAddOrderActivity order = Robolectric.buildActivity(JFAddOrderActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("所需积分：" + points, ((TextView) order.findViewById(R.id.tv_jifen)).getText().toString());
        TextView address = order.findViewById(R.id.tv_address);
        // The address arrives from a separate request, and the submit is only made once it has
        // been filled in.
        Shop.await(() -> address.getText().toString().startsWith("丁果果"));
        // Resetting first means the wait below can only end on the reply to this submit, not on an
        // earlier toast.
        ShadowToast.reset();
        order.findViewById(R.id.btn_submit).performClick();
        Shop.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void exchangeTakesPointsOrIsRefused() throws Exception {
        JFGoodsListActivity list = Robolectric.setupActivity(JFGoodsListActivity.class);
        ListView lv = list.findViewById(R.id.lv_myposts);
        // The list holds 5 entries in all, counting the header.
        Shop.await(() -> lv.getCount() == 5);
        assertEquals("兑换成功", exchange(lv, 1, "200"));
        // 620 points less 200 leave 420, too few for the 500-point cup
        assertEquals("积分不足，还差80积分", exchange(lv, 0, "500"));
    }
}
