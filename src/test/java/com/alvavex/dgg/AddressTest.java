/*
 * Robolectric tests for the address screens; each starts a fresh shop server and logs in first.
 * They cover four flows: editing an address from the list and seeing the change after the list
 * resumes, and creating an address by picking a shop from a wheel popup. They also walk the form's
 * validation messages one field at a time, and pick a city that is both returned as a result and
 * stored in CityDBUtils. The title bar's right button is the save action on the edit screen and
 * the add action on the list.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvavex.dgg.activity.account.address.AlterAddressActivity;
import com.alvavex.dgg.activity.account.address.MyAddressListActivity;
import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.bean.AddressBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        app = RuntimeEnvironment.getApplication();
        UserApi.login(new Handler(Looper.getMainLooper()), app, "13800000000", "123456", URLS.URL_LOGIN);
        // Waits until the login is stored, so the screens built later find a logged-in user.
        Shop.await(() -> UserUtil.isLogin(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the title bar's right text button, which these screens use as their save or add
     * action.
     */
    private static void save(Activity a) {
        ((MyTitleView) a.findViewById(R.id.top_title)).iv_right.performClick();
    }

    private static void fill(Activity a, String name, String mobile, String address) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_address)).setText(address);
    }

    private static String row(ListView list, int i) {
        // Builds row i with no view to reuse and reads its second text line, where the list shows
        // the shop and address joined by a hyphen.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void listEditsAnAddressThatComesBack() throws Exception {
        ActivityController<MyAddressListActivity> c = Robolectric.buildActivity(MyAddressListActivity.class,
                new Intent(app, MyAddressListActivity.class).putExtra("type", 1)).setup();
        ListView list = c.get().findViewById(R.id.lv_address);
        Shop.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("泉城广场店-1号楼1单元1001室", row(list, 0));
        // The item click starts the edit screen. The test then builds that screen itself from the
        // captured intent.
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(app).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(AlterAddressActivity.class, edit).setup().get();
        assertEquals("泉城广场店", ((TextView) a.findViewById(R.id.et_area)).getText().toString());
        assertEquals("1号楼1单元1001室", ((TextView) a.findViewById(R.id.et_address)).getText().toString());
        ((EditText) a.findViewById(R.id.et_address)).setText("2号楼");
        save(a);
        Shop.await(a::isFinishing);
        // The edit screen finishes with result code 12. The returned bean keeps id "1" and joins
        // the shop and the new address with a hyphen.
        assertEquals(12, shadowOf(a).getResultCode());
        AddressBean back = (AddressBean) shadowOf(a).getResultIntent().getSerializableExtra("addr");
        assertEquals("泉城广场店-2号楼", back.getDetail_addr());
        assertEquals("1", back.getId());
        // After pausing and resuming the list, row 0 comes to show the edited address.
        c.pause().resume();
        Shop.await(() -> row(list, 0).equals("泉城广场店-2号楼"));
        save(c.get());
        // On the list the same button starts the edit screen with no "addr" extra, which is the
        // new-address path.
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AlterAddressActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getSerializableExtra("addr"));
    }

    /**
     * Sends a down at ys[0] and one move per later value, 100 ms apart. It ends with an up at the
     * final y, 500 ms after the last step, all at x = 50. For example, 300, 250, 200, 190 drags
     * 110 px upward.
     */
    private static void drag(View v, float... ys) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * ys.length + 500, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
    }

    @Test
    public void newAddressWithAShopFromThePopup() throws Exception {
        Activity a = Robolectric.buildActivity(AlterAddressActivity.class).setup().get();
        TextView area = a.findViewById(R.id.et_area);
        a.findViewById(R.id.ll_area).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.btn_connel).performClick();
        assertFalse(pop.isShowing());
        // Cancel leaves the shop field empty.
        assertEquals("", area.getText().toString());
        a.findViewById(R.id.ll_area).performClick();
        // turn the wheel up by about three rows; its settling steps run on the looper clock
        drag(pop.getContentView().findViewById(R.id.wheel_shop), 300, 250, 200, 190);
        // Advances the main looper clock by 2 s so the wheel finishes settling before confirm
        // reads its row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pop.getContentView().findViewById(R.id.btn_confirm).performClick();
        // The expected text keeps the popup's two trailing spaces, and the list row later repeats
        // them before the hyphen.
        assertEquals("高新国际会展中心店  ", area.getText().toString());
        fill(a, "王五", "13900000000", "2号楼");
        save(a);
        Shop.await(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Activity l = Robolectric.buildActivity(MyAddressListActivity.class).setup().get();
        ListView list = l.findViewById(R.id.lv_address);
        // The new address is the second row, after the one the server already held.
        Shop.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("高新国际会展中心店  -2号楼", row(list, 1));
    }

    @Test
    public void formChecks() throws Exception {
        Activity a = Robolectric.buildActivity(AlterAddressActivity.class).setup().get();
        fill(a, "王五", "13900000000", "2号楼");
        save(a);
        // With the three text fields valid, the missing shop is the only failure.
        assertEquals("请选择水果店", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_area).performClick();
        // Confirming without turning the wheel fills the shop field, so each following case fails
        // only on its own field.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        // Each case leaves one field bad: an empty address, an empty mobile, a ten-digit mobile,
        // then an empty name. The fourth value is the toast expected.
        String[][] cases = {{"王五", "13900000000", "", "请填写详细的收货地址"}, {"王五", "", "2号楼", "请填写收货人手机号"},
                {"王五", "1390000000", "2号楼", "请填写正确的手机号位数"}, {"", "13900000000", "2号楼", "请填写收货人姓名"}};
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2]);
            save(a);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No failed save finishes the screen.
        assertFalse(a.isFinishing());
    }

    @Test
    public void openCityReturnsTheCity() throws Exception {
        Activity a = Robolectric.buildActivity(OpenCityListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_city);
        Shop.await(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the second city; the click finishes the screen at once with RESULT_OK.
        list.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("青岛市", ((RegionBean) shadowOf(a).getResultIntent().getSerializableExtra("city")).getCity());
        // The choice is also stored, with id "2".
        assertEquals("2", new CityDBUtils(app).getDbCommunityData().getId());
    }
}
