/*
 * Tests the search screen: hot words loaded from the local shop server, a history kept newest
 * first with each word once and at most eight entries, and the keyword passed on to
 * GoodsListActivity. search and tap return what was started, taken from the application's recorded
 * intents. Both run the looper first, so that entries saved one after another get different times.
 * The tests pause and resume the screen through its ActivityController before reading the history
 * list.
 */
package com.alvavex.dgg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.goods.GoodsListActivity;
import com.alvavex.dgg.activity.main.SearchActivity;

import shopserver.ShopServer;

/** Search: hot words from the server, the history, and the results it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SearchTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String item(AdapterView<?> v, int i) {
        // Items of both the hot-word and the history adapters are plain strings.
        return (String) v.getItemAtPosition(i);
    }

    /** Types the word and searches; the screen it opens, if any. Waits first: history sorts by time. */
    private Intent search(SearchActivity a, String word) throws Exception {
        Shop.settle(1);
        ((EditText) a.findViewById(R.id.et_sousuo)).setText(word);
        a.findViewById(R.id.btn_search).performClick();
        // Null when the screen started nothing, as happens for an empty word.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps a hot or history word; the keyword of the list it opens. */
    private String tap(AdapterView<?> v, int i) throws Exception {
        Shop.settle(1);
        v.performItemClick(null, i, i);
        // If the tap starts nothing, reading the extra throws a NullPointerException.
        return shadowOf(app).getNextStartedActivity().getStringExtra("keyword");
    }

    @Test
    public void hotWordsAndSearchOpenTheResults() throws Exception {
        // Picks the first city before opening the search screen, the same step PacageHotTest takes
        // in its setUp.
        ListView cities = Robolectric.buildActivity(OpenCityListActivity.class).setup().get().findViewById(R.id.lv_city);
        Shop.await(() -> cities.getCount() > 0);
        cities.performItemClick(null, 0, 0);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AdapterView<?> hot = a.findViewById(R.id.gv_hot);
        Shop.await(() -> hot.getCount() == 4);
        assertEquals("苹果", item(hot, 0));
        Intent results = search(a, "车厘子");
        assertEquals("车厘子", results.getStringExtra("keyword"));
        assertEquals(GoodsListActivity.class.getName(), results.getComponent().getClassName());
        ListView lv = Robolectric.buildActivity(GoodsListActivity.class, results).setup().get().findViewById(R.id.lv_myposts);
        Shop.await(() -> lv.getChildCount() > 1 && lv.getAdapter().getCount() == 3);
        // The first result is read from child 1, so child 0 is not a goods row.
        assertEquals("智利车厘子", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_good_name)).getText().toString());
    }

    @Test
    public void historyNewestFirstOnceEachAndEmptyKeyword() throws Exception {
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity a = c.get();
        AdapterView<?> hot = a.findViewById(R.id.gv_hot), his = a.findViewById(R.id.lv_history);
        // The empty word starts nothing and is not saved: the history later counts only 2 words.
        assertNull(search(a, ""));
        assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
        assertEquals("橙子", search(a, "橙子").getStringExtra("keyword"));
        Shop.await(() -> hot.getCount() == 4);
        // Tapping a hot word searches it and records it, so after the resume it heads the history.
        assertEquals("车厘子", tap(hot, 1));
        c.pause().resume();
        assertEquals("车厘子", item(his, 0));
        // Tapping history row 1 searches "橙子" again; the count stays 2, so a repeated word moves
        // to the top instead of being added twice.
        assertEquals("橙子", tap(his, 1));
        c.pause().resume();
        assertEquals(2, his.getCount());
        assertEquals("橙子", item(his, 0));
        // Nine more words make eleven distinct ones; only eight are kept, with "词8" first.
        for (int i = 0; i < 9; i++) {
            search(a, "词" + i);
        }
        c.pause().resume();
        assertEquals(8, his.getCount());
        assertEquals("词8", item(his, 0));
    }
}
