/*
 * Checks how TabsActivity routes to its tab screens. It starts the screen chosen by the "index_"
 * extra and finishes itself. It reacts to message 213 on its static handler_, where arg1 picks the
 * tab. HomeActivity's bottom bar opens each tab in turn. Results are read as started-activity
 * intents from Robolectric's record.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvavex.dgg.activity.account.LoginActivity;
import com.alvavex.dgg.activity.main.ClassifyActivity;
import com.alvavex.dgg.activity.main.HomeActivity;
import com.alvavex.dgg.activity.main.ShoppingCartActivity;
import com.alvavex.dgg.activity.main.TabsActivity;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Takes the next started-activity intent off the shadow application's record, so each
     * assertion consumes one start; if nothing was started the null intent fails at getComponent.
     */
    private static String next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i.getComponent().getClassName();
    }

    @Test
    public void startAndMessageOpenTabs() {
        Shop.resetDb();
        Activity tabs = Robolectric.buildActivity(TabsActivity.class, new Intent().putExtra("index_", 2)).setup().get();
        assertEquals(ShoppingCartActivity.class.getName(), next());
        assertTrue(tabs.isFinishing());
        // handler_ is a static field, so the test posts to it without holding the activity; the
        // message is handled only once the main looper is idled.
        TabsActivity.handler_.obtainMessage(213, 0, 0).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Only the REORDER_TO_FRONT bit is compared through the mask, so other flags on the home
        // intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // arg1 3 must start LoginActivity, the same screen the account button opens in
        // bottomBarSwitchesTabs.
        TabsActivity.handler_.obtainMessage(213, 3, 0).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next());
        // Without "index_" the launcher shows the tab shown last.
        Robolectric.buildActivity(TabsActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), next());
    }

    @Test
    public void bottomBarSwitchesTabs() throws Exception {
        shopserver.ShopServer server = Shop.start();
        Robolectric.buildActivity(TabsActivity.class).setup();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drops the starts made while building TabsActivity and HomeActivity, so the first next()
        // in the loop sees only the classify click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // bar and to are parallel arrays: clicking bar[i] must start to[i], and tab_home comes
        // last so the loop also checks the way back home.
        int[] bar = {R.id.tab_classify, R.id.tab_cart, R.id.tab_account, R.id.tab_home};
        Class<?>[] to = {ClassifyActivity.class, ShoppingCartActivity.class, LoginActivity.class, HomeActivity.class};
        for (int i = 0; i < bar.length; i++) {
            home.findViewById(bar[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(to[i].getName(), next());
        }
        server.stop();
    }
}
