/*
 * Checks the collected-goods list MyGoodsCollectListActivity and the collect icon of
 * GoodsDetailsActivity against a local ShopServer. setUp picks the first open city and then logs
 * in. Collecting and uncollecting go through GoodsApi with the shared handler h, and the what
 * value of each message h receives is recorded in got so a test can wait for a particular reply.
 * The list screen is held in a controller: it is paused while the detail screen works and resumed
 * afterwards so that it reloads.
 */
package com.alvavex.dgg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.goods.GoodsDetailsActivity;
import com.alvavex.dgg.activity.goods.MyGoodsCollectListActivity;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.UserUtil;

import shopserver.ShopServer;

/** My collections: the collected goods, and taking one out through its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CollectTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the what of every message that reaches h, in arrival order and including repeats.
     */
    private final List<Integer> got = new ArrayList<>();
    /**
     * List.add returns true, so every message counts as handled.
     */
    private final Handler h = new Handler(Looper.getMainLooper(), m -> got.add(m.what));

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        ListView cities = Robolectric.buildActivity(OpenCityListActivity.class).setup().get().findViewById(R.id.lv_city);
        Shop.await(() -> cities.getCount() > 0);
        cities.performItemClick(null, 0, 0);
        UserApi.login(h, app, "13800000000", "123456", URLS.URL_LOGIN);
        Shop.await(() -> UserUtil.isLogin(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * row counts goods from the first child after the list's header views.
     */
    private static String name(ListView lv, int row) {
        return ((TextView) lv.getChildAt(lv.getHeaderViewsCount() + row).findViewById(R.id.tv_good_name)).getText().toString();
    }

    @Test
    public void listsCollectedGoodsAndRemovesOne() throws Exception {
        GoodsApi.goodsCollect(h, app, "1", "1", "1", URLS.GOODS_COLLECT);
        // Waiting for 7047 before the second call keeps the two collects in order.
        Shop.await(() -> got.contains(7047));
        GoodsApi.goodsCollect(h, app, "5", "1", "1", URLS.GOODS_COLLECT);
        // The second collect is done once 7047 has arrived twice, which is when its first and last
        // index in got differ.
        Shop.await(() -> got.indexOf(7047) != got.lastIndexOf(7047));
        ActivityController<MyGoodsCollectListActivity> c = Robolectric.buildActivity(MyGoodsCollectListActivity.class).setup();
        ListView lv = c.get().findViewById(R.id.lv_myposts);
        // The adapter count holds two entries besides the goods, so subtracting 2 gives the goods
        // count. The child count check waits until the rows are laid out.
        Shop.await(() -> lv.getAdapter().getCount() - 2 == 2 && lv.getChildCount() > 2);
        assertEquals("红富士苹果", name(lv, 0));
        assertEquals("智利车厘子", name(lv, 1));
        // a row opens its detail screen, whose collect icon takes it out
        lv.getChildAt(1).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("1", detail.getStringExtra("id"));
        c.pause();
        Activity d = Robolectric.buildActivity(GoodsDetailsActivity.class, detail).setup().get();
        ImageView collect = d.findViewById(R.id.iv_goods_collect);
        // For goods it holds as collected, the detail screen shows goods_collect_press first. A
        // tap turns it to goods_collect once the server has taken the goods out.
        Shop.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.goods_collect_press);
        collect.performClick();
        Shop.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.goods_collect);
        c.resume();
        // Resuming reloads the list, and only goods 5 is left.
        Shop.await(() -> lv.getAdapter().getCount() - 2 == 1 && "智利车厘子".equals(name(lv, 0)));
        // with none left the list gives way to the empty note
        GoodsApi.goodsDisCollect(h, app, "5", "1", "1", URLS.GOODS_DELETE_COLLECT);
        Shop.await(() -> got.contains(7049));
        // After goods 5 is taken out through the API, the reload empties the list, which is hidden
        // while list_no_data_tv shows its text.
        c.pause().resume();
        Shop.await(() -> lv.getVisibility() == View.GONE);
        assertEquals("暂无收藏商品", ((TextView) c.get().findViewById(R.id.list_no_data_tv)).getText().toString());
    }

    /**
     * With the city forgotten, the list screen leaves no dialog showing, and a detail screen
     * opened with only an id still loads its icon.
     */
    @Test
    public void detailIconRecoversFromARefusalAndNeedsNoCity() throws Exception {
        Shop.forgetCity();
        Robolectric.buildActivity(MyGoodsCollectListActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a detail screen opened with no city stored, as from a notice
        Activity d = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("id", "2")).setup().get();
        ImageView collect = d.findViewById(R.id.iv_goods_collect);
        Shop.await(() -> collect.isClickable() && shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.goods_collect);
        // collected elsewhere meanwhile: the server refuses, and the icon follows the server again
        GoodsApi.goodsCollect(h, app, "2", "1", "1", URLS.GOODS_COLLECT);
        Shop.await(() -> got.contains(7047));
        collect.performClick();
        Shop.await(() -> collect.isClickable() && shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.goods_collect_press);
        collect.performClick();
        Shop.await(() -> collect.isClickable() && shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.goods_collect);
    }
}
