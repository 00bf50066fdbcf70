/*
 * Logs in against a per-test shop server, opens MessageListActivity and checks that it lists the
 * server's two messages. The title's right icon then deletes them all, and a reload still shows
 * none.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvavex.dgg.activity.account.MessageListActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.bean.MessageBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.MyTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        Application app = RuntimeEnvironment.getApplication();
        UserApi.login(new Handler(Looper.getMainLooper()), app, "13800000000", "123456", URLS.URL_LOGIN);
        Shop.await(() -> UserUtil.isLogin(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listThenDeleteAll() throws Exception {
        Activity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_myposts);
        View noData = a.findViewById(R.id.list_no_data_lay);
        // The no-data view hidden and the list shown together mark that the first load has
        // answered.
        Shop.await(() -> noData.getVisibility() == View.GONE && list.getVisibility() == View.VISIBLE);
        ListAdapter rows = list.getAdapter();
        // Header and footer views are subtracted so that only message rows are counted.
        assertEquals(2, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("免费欢乐送开始啦", ((MessageBean) rows.getItem(list.getHeaderViewsCount())).getTitle());
        ((MyTitleView) a.findViewById(R.id.top_title)).iv_right.performClick();
        Shop.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Clicking the no-data image reloads the list, and Shop.settle(500) leaves time for that
        // reload before the rows are counted.
        a.findViewById(R.id.list_no_data_imv).performClick();
        Shop.settle(500);
        assertEquals(0, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
