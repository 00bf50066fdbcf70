/*
 * Tests the home screen against a per-test shop server: choosing a city on first launch, offering
 * a switch when the located city differs from the stored one, sending icons, ad strips and
 * carousel pages to their screens, and changing cart counts from the goods rows. login and city
 * prepare state through the app's own API calls, so HomeActivity finds a signed-in user and a
 * stored city at setup. city stores the first open city through CityDBUtils, as the city list
 * does. next turns the next started intent into one string of class name plus its id and url
 * extras, so a single assert checks the target. Qingdao shadows Geocoder so that every location
 * resolves to the same other city.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.alvavex.dgg.activity.account.LoginActivity;
import com.alvavex.dgg.activity.account.MessageListActivity;
import com.alvavex.dgg.activity.account.RechargeActivity;
import com.alvavex.dgg.activity.account.TWActivity;
import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.free.FreeSendActivity;
import com.alvavex.dgg.activity.goods.GoodsDetailsActivity;
import com.alvavex.dgg.activity.goods.GoodsListActivity;
import com.alvavex.dgg.activity.goods.HotGoodsListActivity;
import com.alvavex.dgg.activity.goods.JFGoodsListActivity;
import com.alvavex.dgg.activity.goods.PacageGoodsListActivity;
import com.alvavex.dgg.activity.main.HomeActivity;
import com.alvavex.dgg.activity.main.ShakeActivity;
import com.alvavex.dgg.api.AddressApi;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.util.PreferencesManager;
import com.alvavex.dgg.util.UserUtil;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private shopserver.ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() throws Exception {
        UserApi.login(new Handler(Looper.getMainLooper()), app, "13800000000", "123456", URLS.URL_LOGIN);
        Shop.await(() -> UserUtil.isLogin(app));
    }

    /** Stores the first open city (济南市) as the city list does. */
    @SuppressWarnings("unchecked")
    private void city() throws Exception {
        // The callback receives the open-city list in m.obj and stores entry 0 as the community.
        // Its boolean result is whether the store returned non-null, which the Handler takes as
        // whether the message was handled.
        AddressApi.getAllOpenCity(new Handler(Looper.getMainLooper(), m -> new CityDBUtils(app)
                .comunityCreateUpdate(true, ((List<RegionBean>) m.obj).get(0)) != null), app, URLS.GETALL_OPENCITY);
        // This waits for the stored row itself, because the callback runs later on the main
        // looper.
        Shop.await(() -> new CityDBUtils(app).getDbCommunityData() != null);
    }

    private String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Extras are appended only when present, so a detail intent with id "5" gives the class
        // name followed by " 5".
        return i.getComponent().getClassName() + (i.hasExtra("id") ? " " + i.getStringExtra("id") : "")
                + (i.hasExtra("url") ? " " + i.getStringExtra("url") : "");
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchAsksCityThenLoadsIt() throws Exception {
        PreferencesManager.getInstance().setFirstTime(true);
        // With the first-time flag set, setup starts OpenCityListActivity for a result with
        // request code 789 and clears the flag.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(OpenCityListActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(789, ask.requestCode);
        assertFalse(PreferencesManager.getInstance().getFirstTime());
        OpenCityListActivity cities = Robolectric.buildActivity(OpenCityListActivity.class, ask.intent).setup().get();
        ListView list = cities.findViewById(R.id.lv_city);
        Shop.await(() -> list.getCount() == 2);
        list.performItemClick(null, 0, 0);
        // The city screen's result is handed to home through receiveResult, since the two
        // activities are built separately.
        shadowOf(home).receiveResult(ask.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        ListView goods = home.findViewById(R.id.lv_list);
        LinearLayout ads = home.findViewById(R.id.lay_activity);
        ViewPager vp = home.findViewById(R.id.vp);
        // Goods, ad strip and carousel fill from separate replies, so all three are awaited before
        // any count is read.
        Shop.await(() -> goods.getCount() > 0 && ads.getChildCount() > 0 && vp.getAdapter() != null);
        assertEquals("济南市", text(home, R.id.tv_dizhi));
        assertEquals("1", new CityDBUtils(app).getDbCommunityData().getId());
        assertEquals(5, goods.getCount());
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(3, ads.getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.huanlesong_lay).getVisibility());
    }

    /** The device's geocoder: every fix is in 青岛市. */
    @Implements(Geocoder.class)
    public static class Qingdao {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("青岛市");
            return Arrays.asList(a);
        }
    }

    @Test
    @Config(shadows = Qingdao.class)
    public void locatedCityElsewhereOffersTheSwitch() throws Exception {
        city();
        LocationManager lm = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(1);
        // Home reads this last known GPS fix at setup. The shadowed geocoder turns it into a city
        // other than the stored one, so an alert asks whether to switch.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Shop.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前城市：青岛市是否切换？", shadowOf(ask).getMessage().toString());
        // Accepting stores the other city with id 2, reloads its single goods and hides
        // huanlesong_lay.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView goods = home.findViewById(R.id.lv_list);
        Shop.await(() -> goods.getCount() == 1);
        assertEquals("烟台苹果", ((GoodsBean) goods.getItemAtPosition(0)).getName());
        assertEquals("青岛市 2", text(home, R.id.tv_dizhi) + " " + new CityDBUtils(app).getDbCommunityData().getId());
        assertEquals(View.GONE, home.findViewById(R.id.huanlesong_lay).getVisibility());
    }

    @Test
    public void iconsAdsAndCarouselOpenTheirScreens() throws Exception {
        city();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout ads = home.findViewById(R.id.lay_activity);
        ViewPager vp = home.findViewById(R.id.vp);
        Shop.await(() -> ads.getChildCount() > 0 && vp.getChildCount() > 0);
        // Clearing drops the intents started while home was loading, so next() reads only the
        // clicks below.
        shadowOf(app).clearNextStartedActivities();
        ads.getChildAt(1).performClick();
        assertEquals(TWActivity.class.getName() + " " + URLS.WEBVIEW_URL + "huodong.html", next());
        vp.getChildAt(0).performClick();
        assertEquals(GoodsDetailsActivity.class.getName() + " 5", next());
        // Idling the main looper for 4 seconds lets the carousel advance from page 0 to page 1 by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, vp.getCurrentItem());
        vp.getChildAt(1).performClick();
        assertEquals(GoodsListActivity.class.getName() + " 2", next());
        // ids and to are parallel arrays: the view at each index of ids must start the class at
        // the same index of to.
        int[] ids = {R.id.iv_lianxikefu, R.id.iv_rexiaopaihang, R.id.ll_home_jifen, R.id.ll_home_zhengxianggou,
                R.id.iv_huanlesong, R.id.iv_chongzhi, R.id.iv_yaoyiyao, R.id.iv_title_right};
        Class<?>[] to = {TWActivity.class, HotGoodsListActivity.class, JFGoodsListActivity.class,
                PacageGoodsListActivity.class, FreeSendActivity.class, LoginActivity.class, LoginActivity.class,
                LoginActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // Only the class name is compared, because some of these intents carry extras that
            // next() would append.
            assertEquals(to[i].getName(), next().split(" ")[0]);
        }
        // After login, the same three icons open their own screens.
        login();
        home.findViewById(R.id.iv_chongzhi).performClick();
        assertEquals(RechargeActivity.class.getName(), next());
        home.findViewById(R.id.iv_yaoyiyao).performClick();
        assertEquals(ShakeActivity.class.getName(), next());
        home.findViewById(R.id.iv_title_right).performClick();
        assertEquals(MessageListActivity.class.getName(), next());
        home.findViewById(R.id.ll_title_left).performClick();
        // The title-left area opens the city list with the same request code as the first launch.
        assertEquals(789, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void cartPlusMinusReachTheServer() throws Exception {
        login();
        city();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView goods = home.findViewById(R.id.lv_list);
        Shop.await(() -> goods.getCount() > 0);
        // + + − on the first row; after each the list is read back from the server.
        for (int id : new int[] {R.id.iv_good_add, R.id.iv_good_add, R.id.iv_good_reduce}) {
            // The wait compares object identity: getdatas reloads the list, and row 0 holds a new
            // object only once the server's reply has been applied.
            Object old = goods.getItemAtPosition(0);
            // A row built with no convertView is bound to the current item, so its button acts on
            // the freshest data.
            goods.getAdapter().getView(0, null, goods).findViewById(id).performClick();
            Shop.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            home.getdatas();
            Shop.await(() -> goods.getItemAtPosition(0) != old);
        }
        TextView n = goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_good_number);
        // Two additions and one removal leave a count of 1.
        assertEquals("1", n.getText().toString());
    }
}
