/*
 * Runs FinalHttp and the GoodsApi, UserApi and AddressApi calls against a shop server started per
 * test, collecting every message an API posts to a main-looper handler. Messages queue in arrival
 * order, and next takes the oldest, so each test must read results in the order it requested them.
 * Each API posts failures under one fixed what: 7120, 7005 and 7063. The failure text shows
 * whether the server refused the request, replied with a body that is no JSON envelope, or could
 * not be reached.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvavex.dgg.api.AddressApi;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.bean.AddressBean;
import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.ResultBaseBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.FinalHttp;
import com.alvavex.dgg.util.GsonUtil;
import com.alvavex.dgg.util.UserUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** util.FinalHttp and the three API classes against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * Failure text expected when no connection can be made.
     */
    private static final String NET = "暂无数据，请检查网络或稍候再试";
    /**
     * Failure text expected when the reply is not the expected JSON.
     */
    private static final String BAD = "抱歉，加载失败，我们仍需努力。";
    /** A page the stand-in serves as HTML: a body that is no JSON envelope. */
    private static final String HTML = URLS.WEBVIEW_URL + "huodong.html";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            // The Looper recycles a message after handleMessage returns, so a copy is kept instead
            // of m.
            got.add(Message.obtain(m));
        }
    };
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits through Shop.await while nothing is queued, then fails the test if the oldest message
     * has another what.
     */
    private Message next(int what) throws InterruptedException {
        Shop.await(() -> !got.isEmpty());
        Message m = got.remove(0);
        assertEquals(what, m.what);
        return m;
    }

    @Test
    public void finalHttpPostsTheFormAndDeliversTheBodyOnTheMainLooper() throws Exception {
        // body[0] holds the response text and body[1] whether onSuccess ran on the main looper; an
        // array is used because the callback cannot assign locals.
        final Object[] body = new Object[2];
        AjaxParams params = new AjaxParams();
        params.put("city", "济南");
        new FinalHttp().post(URLS.GETIS_OPENCITY, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                body[0] = t;
                body[1] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        Shop.await(() -> body[0] != null);
        assertEquals(true, body[1]);
        ResultBaseBean r = (ResultBaseBean) GsonUtil.getObject((String) body[0], ResultBaseBean.class);
        assertEquals("001", r.getCode());
        assertTrue(r.getData().contains("济南市"));
    }

    @Test
    public void finalHttpReportsARefusedConnectionAsFailure() throws Exception {
        // After Shop.refuse, the request fails to connect. FinalHttp then reports failure with
        // error number 0, again on the main looper.
        Shop.refuse();
        final Object[] failed = new Object[2];
        new FinalHttp().post(URLS.GETIS_OPENCITY, new AjaxParams(), new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                failed[0] = errorNo;
                failed[1] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        Shop.await(() -> failed[0] != null);
        assertEquals(0, failed[0]);
        assertEquals(true, failed[1]);
    }

    @Test
    public void goodsApiAddsToTheCartAndListsIt() throws Exception {
        GoodsApi.cartAddGoods(handler, ctx, "1", "1", "2", "1", "1", URLS.CART_ADD_GOODS);
        // Adds 2 of good 1; the cart list then shows that good with quantity 2.
        assertEquals("加入购物车成功", next(7119).obj);
        GoodsApi.cartList(handler, ctx, "1", "1", URLS.CART_LIST);
        GoodsBean apple = ((GoodsListResp) next(7125).obj).getCar_beans().get(0);
        assertEquals("1", apple.getId());
        assertEquals(2, apple.getGood_number());
    }

    @Test
    public void userApiLogsInStoresTheUserAndReadsShareContent() throws Exception {
        UserApi.login(handler, ctx, "13800000000", "123456", URLS.URL_LOGIN);
        assertEquals(1, ((UserBean) next(7004).obj).getId());
        assertTrue(UserUtil.isLogin(ctx));
        // Login stores the user together with the password given.
        assertEquals("123456", new UserDBUtils(ctx).getDbUserData().getPassword());
        UserApi.refreshUser(handler, ctx, "1", "123456", URLS.REFRESH_USER);
        assertEquals("果果", ((UserBean) next(7015).obj).getName());
        assertTrue(UserUtil.isLogin(ctx));
        UserApi.getShareContent(handler, ctx, URLS.GET_SHARECONTENT);
        assertTrue(next(7013).obj instanceof ContentBean);
        assertEquals(5f, new ShareDBUtils(ctx).getDbContentData().getPeisong_fee(), 0);
    }

    @Test
    public void addressApiChecksTheCityAndSavesAnAddress() throws Exception {
        AddressApi.getIsOpenCity(handler, ctx, "济南市", 2, URLS.GETIS_OPENCITY);
        Message m = next(7062);
        assertEquals("1", ((RegionBean) m.obj).getId());
        // arg1 echoes the int passed to getIsOpenCity. Failures keep it too, as the 1 and 3 below
        // show.
        assertEquals(2, m.arg1);
        AddressApi.saveAddress(handler, ctx, "1", "13900000000", "", "370000", "370100", "", "", "1", "泉城路1号",
                "小丁", "山东省", "济南市", "", "", URLS.SAVE_ADDRESS);
        assertEquals("保存成功", next(7033).obj);
        AddressApi.getAddressList(handler, ctx, "1", URLS.GET_ADDRESSLIST);
        // The saved address comes first in the list, before the one the server already held.
        List<AddressBean> list = (List<AddressBean>) next(7029).obj;
        assertEquals(2, list.size());
        assertEquals("泉城路1号", list.get(0).getDetail_addr());
    }

    @Test
    public void refusalMalformedBodyAndNoConnectionGiveTheFailureText() throws Exception {
        // First phase: the server answers but refuses each request, and its own message arrives
        // under the failure what.
        GoodsApi.cartAddGoods(handler, ctx, "1", "999", "1", "1", "1", URLS.CART_ADD_GOODS);
        assertEquals("请先登录", next(7120).obj);
        UserApi.login(handler, ctx, "13800000000", "wrong", URLS.URL_LOGIN);
        assertEquals("用户名或密码错误", next(7005).obj);
        AddressApi.getIsOpenCity(handler, ctx, "上海市", 1, URLS.GETIS_OPENCITY);
        Message m = next(7063);
        assertEquals("您所在的城市暂未开通，请选择已开通的城市", m.obj);
        assertEquals(1, m.arg1);

        // Second phase: HTML gets a reply that is no JSON envelope, and each API reports it with
        // BAD.
        GoodsApi.cartAddGoods(handler, ctx, "1", "1", "1", "1", "1", HTML);
        assertEquals(BAD, next(7120).obj);
        UserApi.login(handler, ctx, "13800000000", "123456", HTML);
        assertEquals(BAD, next(7005).obj);
        AddressApi.getIsOpenCity(handler, ctx, "济南市", 1, HTML);
        assertEquals(BAD, next(7063).obj);

        // Third phase: with connections refused, every API reports NET, and getIsOpenCity still
        // echoes its arg1.
        Shop.refuse();
        GoodsApi.cartAddGoods(handler, ctx, "1", "1", "1", "1", "1", URLS.CART_ADD_GOODS);
        assertEquals(NET, next(7120).obj);
        UserApi.login(handler, ctx, "13800000000", "123456", URLS.URL_LOGIN);
        assertEquals(NET, next(7005).obj);
        AddressApi.getIsOpenCity(handler, ctx, "济南市", 3, URLS.GETIS_OPENCITY);
        m = next(7063);
        assertEquals(NET, m.obj);
        assertEquals(3, m.arg1);
    }
}
