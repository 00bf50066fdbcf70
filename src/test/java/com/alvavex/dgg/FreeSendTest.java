/*
 * Drives the free-send list FreeSendActivity against a local ShopServer after setUp has picked the
 * first open city. The tall screen qualifier lets all six children of lv_myposts be laid out, so t
 * can read any row through getChildAt after the headers. One test applies as a logged-in user: the
 * post button opens a share popup, and message 8024 carrying temBean leads to
 * MyAddressListActivity, where choosing an address applies. The other test checks the countdown
 * texts and button states as a guest.
 */
package com.alvavex.dgg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.alvavex.dgg.activity.account.address.MyAddressListActivity;
import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.free.FreeSendActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.UserUtil;

import shopserver.ShopServer;

/** Free send: the list with its countdowns, and applying behind the share, through the address list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class FreeSendTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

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

    /**
     * row is counted from the first child after the header views, and the text of view id in that
     * row is returned.
     */
    private static String t(ListView lv, int row, int id) {
        return ((TextView) lv.getChildAt(lv.getHeaderViewsCount() + row).findViewById(id)).getText().toString();
    }

    /**
     * The six children include the header views, so waiting for all six means every row has been
     * laid out.
     */
    private static ListView list(ActivityController<FreeSendActivity> c) throws Exception {
        ListView lv = c.get().findViewById(R.id.lv_myposts);
        Shop.await(() -> lv.getChildCount() == 6);
        return lv;
    }

    @Test
    public void applyGoesThroughShareAndAddressList() throws Exception {
        UserApi.login(new Handler(Looper.getMainLooper()), app, "13800000000", "123456", URLS.URL_LOGIN);
        Shop.await(() -> UserUtil.isLogin(app));
        ActivityController<FreeSendActivity> c = Robolectric.buildActivity(FreeSendActivity.class).setup();
        ListView lv = list(c);
        assertEquals("免费送：赣南脐橙一份", t(lv, 0, R.id.tv_name));
        assertEquals("限50份，已有12人报名", t(lv, 0, R.id.tv_goods_numbers));
        assertEquals("申请免费送", t(lv, 0, R.id.btn_post));
        // The first row's post button opens the share popup. Closing the popup starts no activity,
        // so the button alone does not apply.
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.btn_post).performClick();
        Shop.settle(100);
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.close).performClick();
        Shop.settle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        // applying follows a successful share: the share listener sends 8024 with temBean
        Shop.handlerOf(c.get()).obtainMessage(8024, c.get().temBean).sendToTarget();
        Shop.settle(100);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(MyAddressListActivity.class.getName(), pick.getComponent().getClassName());
        // Type 2 opens the address list for picking. Clicking its single address sends the
        // application, toasts the result and finishes the list.
        assertEquals(2, pick.getIntExtra("type", 0));
        Activity addresses = Robolectric.buildActivity(MyAddressListActivity.class, pick).setup().get();
        ListView al = addresses.findViewById(R.id.lv_address);
        Shop.await(() -> al.getCount() == 1);
        al.performItemClick(null, 0, 0);
        Shop.await(addresses::isFinishing);
        assertEquals("申请成功，我们会尽快为您送达", ShadowToast.getTextOfLatestToast());
        // Resuming reloads the list: the row's button text changes and the count in
        // tv_goods_numbers grows from 12 to 13.
        c.pause().resume();
        Shop.await(() -> "已报名".equals(t(lv, 0, R.id.btn_post)));
        assertEquals("限50份，已有13人报名", t(lv, 0, R.id.tv_goods_numbers));
    }

    /**
     * Row 0 is running, row 1 has not started and row 2 is over. The seconds shift with timing, so
     * they are matched with \d+, and the ended row shows an empty time. A guest's tap on the post
     * button starts LoginActivity instead of sharing.
     */
    @Test
    public void countdownsButtonsAndGuests() throws Exception {
        ListView lv = list(Robolectric.buildActivity(FreeSendActivity.class).setup());
        assertTrue(t(lv, 0, R.id.tv_time), t(lv, 0, R.id.tv_time).matches("距离活动结束还有2天23小时59分\\d+秒"));
        assertTrue(t(lv, 1, R.id.tv_time), t(lv, 1, R.id.tv_time).matches("距离活动开始还有23小时59分\\d+秒"));
        assertEquals("", t(lv, 2, R.id.tv_time));
        assertEquals("活动未开始", t(lv, 1, R.id.btn_post));
        assertEquals("活动已结束", t(lv, 2, R.id.btn_post));
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.btn_post).performClick();
        Shop.settle(100);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // with no city stored nothing is asked for, and no dialog stays up
        Shop.forgetCity();
        Robolectric.buildActivity(FreeSendActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
