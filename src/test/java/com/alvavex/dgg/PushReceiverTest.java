/*
 * Sends JPush broadcasts to the app and checks the notification it posts and the screen that
 * tapping it would open. push cancels all notifications first so that get(0) is the one just
 * posted, idles the main looper so the broadcast has been handled, and returns the intent stored
 * in the notification's content PendingIntent. The "type" in the extra JSON picks the target
 * screen, and the other JPush actions must post nothing.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.alvavex.dgg.activity.account.MessageListActivity;
import com.alvavex.dgg.activity.account.TWActivity;
import com.alvavex.dgg.activity.goods.GoodsDetailsActivity;
import com.alvavex.dgg.activity.main.TabsActivity;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager records every notification posted through it.
     */
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /** Sends a JPush custom message; returns what tapping the notification it posts opens. */
    private Intent push(String title, String extra) {
        nm.cancelAll();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, "新消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // An empty title falls back to the message text; the text is the same on every push, so
        // the fallback can be checked.
        assertEquals(title.isEmpty() ? "新消息" : title, shadowOf(n).getContentTitle());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationOpensScreenByType() {
        assertEquals(TabsActivity.class.getName(), push("t", "{\"type\":0}").getComponent().getClassName());
        assertEquals(MessageListActivity.class.getName(), push("t", "{\"type\":2}").getComponent().getClassName());
        Intent goods = push("t", "{\"type\":4,\"id\":\"5\"}");
        // Type 4 opens goods details with the "id" extra; joining the class name and the extra
        // makes one assertion report both.
        assertEquals(GoodsDetailsActivity.class.getName() + " 5", goods.getComponent().getClassName() + " " + goods.getStringExtra("id"));
        Intent web = push("t", "{\"type\":5,\"id\":\"http://x/y.html\"}");
        // Type 5 opens TWActivity and passes the id as "url".
        assertEquals(TWActivity.class.getName() + " http://x/y.html", web.getComponent().getClassName() + " " + web.getStringExtra("url"));
        // No type: the fallback opens the messages, titled by the message when the title is empty.
        assertEquals(MessageListActivity.class.getName(), push("", "{}").getComponent().getClassName());
        // Cleared so that the size check below counts only what these actions post.
        nm.cancelAll();
        for (String action : new String[] {JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.ACTION_RICHPUSH_CALLBACK}) {
            // Each of these actions carries only a message id, and none of them may post a
            // notification.
            app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MSG_ID, "1"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }
}
