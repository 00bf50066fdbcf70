/*
 * Logs in against the local shop server, opens the recharge screen and checks the amount list it
 * loads from the server and the two toasts from the pay button: one with no amount chosen and one
 * after an amount is picked. Login has to be stored before the screen is set up, so the test waits
 * on it first.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alvavex.dgg.activity.account.RechargeActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.UserUtil;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void amountsFromServerAndPayingCreditsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserApi.login(new Handler(Looper.getMainLooper()), app, "13800000000", "123456", URLS.URL_LOGIN);
        Shop.await(() -> UserUtil.isLogin(app));
        RechargeActivity pay = Robolectric.setupActivity(RechargeActivity.class);
        ListView lv = pay.findViewById(R.id.lv_money);
        // The list is filled after the server answers, with three entries; row 1 holds the text
        // asserted next.
        Shop.await(() -> lv.getCount() == 3);
        assertEquals("充100元 送5元", lv.getItemAtPosition(1));
        pay.findViewById(R.id.btn_chongzhi).performClick();
        // Read without a wait, so pressing pay before picking a row is refused locally.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        // Position and id 1 select the second amount, so the next click gets past the selection
        // check.
        lv.performItemClick(null, 1, 1);
        pay.findViewById(R.id.btn_chongzhi).performClick();
        assertEquals("支付服务不可用，未支付", ShadowToast.getTextOfLatestToast());
    }
}
