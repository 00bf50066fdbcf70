/*
 * Tests the ORMLite-backed local stores directly, without a server. UserDBUtils, CityDBUtils,
 * SearchHisDBUtils and ShareDBUtils each write a bean built from JSON by json and read it back,
 * usually through a new instance. Shop.resetDb runs before every test, so each one starts from
 * empty tables. The tests cover round trips, replacement of the stored row when the first argument
 * is true, the search history limits, and how release treats a helper held through
 * OpenHelperManager.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.SearchHisBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.DBHelper;
import com.alvavex.dgg.db.SearchHisDBUtils;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.GsonUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshDaos() {
        Shop.resetDb();
    }

    /**
     * The result of GsonUtil.getObject is cast to c, so a result of another type fails here with
     * ClassCastException.
     */
    private static <T> T json(String s, Class<T> c) {
        return c.cast(GsonUtil.getObject(s, c));
    }

    @Test
    public void storesAndReadsBackUserRegionSearchAndContent() {
        // The last argument sets the login state that is read back through isLogin_state.
        new UserDBUtils(ctx).userCreateUpdate(true, json("{id:1,name:'果果',jf:620}", UserBean.class), true);
        UserBean user = new UserDBUtils(ctx).getDbUserData();
        assertEquals("果果", user.getName());
        assertEquals(620, user.getJf());
        assertTrue(user.isLogin_state());

        new CityDBUtils(ctx).comunityCreateUpdate(true, json("{id:'1',city:'济南市',is_open_shichi:1}", RegionBean.class));
        assertEquals("济南市", new CityDBUtils(ctx).getDbCommunityData().getCity());

        SearchHisBean his = new SearchHisBean();
        his.setKey_word("苹果");
        his.setTime(1);
        new SearchHisDBUtils(ctx).insertHis(his);
        assertEquals("苹果", new SearchHisDBUtils(ctx).getSearchHisList().get(0).getKey_word());

        // peisong_fee 5 comes back as a float and is compared with delta 0.
        new ShareDBUtils(ctx).contentCreateUpdate(true, json("{apk_url:'u',peisong:39,peisong_fee:5}", ContentBean.class));
        ContentBean content = new ShareDBUtils(ctx).getDbContentData();
        assertEquals("u", content.getApk_url());
        assertEquals(5f, content.getPeisong_fee(), 0);
    }

    /**
     * With true as the first argument the stored user is replaced: id 2 overwrites id 1 and brings
     * its false login state. userCreateUpdatePWD then stores 654321 on the row it is given, and
     * getDbUserData reads it back. For regions, storing id 2 and then id 1 leaves the later one as
     * the stored city.
     */
    @Test
    public void clearingReplacesTheStoredRowAndPasswordIsKept() {
        UserDBUtils users = new UserDBUtils(ctx);
        users.userCreateUpdate(true, json("{id:1}", UserBean.class), true);
        users.userCreateUpdate(true, json("{id:2}", UserBean.class), false);
        assertEquals(2, users.getDbUserData().getId());
        assertTrue(!users.getDbUserData().isLogin_state());
        users.userCreateUpdatePWD(false, users.getDbUserData(), "654321");
        assertEquals("654321", users.getDbUserData().getPassword());

        CityDBUtils cities = new CityDBUtils(ctx);
        cities.comunityCreateUpdate(true, json("{id:'2',city:'青岛市'}", RegionBean.class));
        cities.comunityCreateUpdate(true, json("{id:'1',city:'济南市'}", RegionBean.class));
        assertEquals("济南市", cities.getDbCommunityData().getCity());
    }

    /**
     * Ten words w1..w10 go in with times 1..10, then w9 again with time 11. Newest first, that
     * gives w9(11), w10, w8, w7, w6, w5, w4, w3. So w9 appears only once, the list stops at eight,
     * and w2 and w1 drop out.
     */
    @Test
    public void searchHistoryKeepsNewestFirstAtMostEightOnePerWord() {
        SearchHisDBUtils db = new SearchHisDBUtils(ctx);
        for (int n = 1; n <= 10; n++) {
            SearchHisBean b = new SearchHisBean();
            b.setKey_word("w" + n);
            b.setTime(n);
            db.insertHis(b);
        }
        SearchHisBean again = new SearchHisBean();
        again.setKey_word("w9");
        again.setTime(11);
        db.insertHis(again);
        List<SearchHisBean> list = db.getSearchHisList();
        assertEquals(8, list.size());
        assertEquals("w9", list.get(0).getKey_word());
        assertEquals("w10", list.get(1).getKey_word());
        assertEquals("w8", list.get(2).getKey_word());
        assertEquals("w3", list.get(7).getKey_word());
    }

    /**
     * getHelper raises ORMLite's use count of the shared DBHelper, so the two release calls must
     * leave it open; releaseHelper then gives that use back.
     */
    @Test
    public void releaseClosesOnlyTheHelperItOpened() {
        // a helper held elsewhere through ORMLite's manager stays open
        DBHelper held = OpenHelperManager.getHelper(ctx, DBHelper.class);
        new UserDBUtils(ctx).release();
        new SearchHisDBUtils(ctx).release();
        assertTrue(held.isOpen());
        OpenHelperManager.releaseHelper();
        // the next construction opens the database again
        new UserDBUtils(ctx).userCreateUpdate(true, json("{id:3}", UserBean.class), true);
        assertEquals(3, new UserDBUtils(ctx).getDbUserData().getId());
    }
}
