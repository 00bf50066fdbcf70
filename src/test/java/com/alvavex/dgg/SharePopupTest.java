/*
 * Builds SharePopupWindow on a bare Activity and checks the message each button sends to the given
 * handler, and the download link the popup takes from the stored share content. The handler
 * records the what, arg1 and obj of every message, and the looper is idled once after all clicks,
 * so the list holds them in click order. The second test resets the Dao fields before writing a
 * row, so the row goes into this test's database.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.bean.FreeSend;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.popwin.SharePopupWindow;

@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

    @Test
    public void buttonsSendTheirCodes() {
        List<String> got = new ArrayList<>();
        // Each message is recorded as "what/arg1/obj".
        Handler h = new Handler(Looper.getMainLooper(), m -> got.add(m.what + "/" + m.arg1 + "/" + m.obj));
        FreeSend send = new com.google.gson.Gson().fromJson("{\"id\":\"1\",\"title\":\"免费送\"}", FreeSend.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 with a FreeSend parsed from only an id and a title.
        View v = new SharePopupWindow(host, h, 1, send).getContentView();
        assertEquals("分享后完成试吃", ((Button) v.findViewById(R.id.close)).getText().toString());
        for (int id : new int[] {R.id.pengyouquan, R.id.xinlang, R.id.kongjian, R.id.close}) {
            v.findViewById(id).performClick();
        }
        // The messages are queued rather than handled inline, so the looper must run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // close is a plain close: 8034, which nothing handles
        assertEquals(Arrays.asList("8027/1/null", "8026/1/null", "8025/1/null", "8034/0/null"), got);
    }

    @Test
    public void sharesLinkToTheStoredDownloadPage() throws Exception {
        ContentBean c = new com.google.gson.Gson().fromJson("{\"apk_content\":\"下载\",\"apk_url\":\"http://a/app.apk\"}", ContentBean.class);
        // Clears the cached Dao fields before ShareDBUtils writes the content row that the popup
        // reads below.
        Shop.resetDb();
        new ShareDBUtils(RuntimeEnvironment.getApplication()).contentCreateUpdate(true, c);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 2 with no FreeSend, so the link can only come from the stored row.
        SharePopupWindow pop = new SharePopupWindow(host, new Handler(Looper.getMainLooper()), 2, null);
        // shareTargetUrl is private and is read by reflection, so renaming that field breaks this
        // test.
        Field url = SharePopupWindow.class.getDeclaredField("shareTargetUrl");
        url.setAccessible(true);
        assertEquals("http://a/app.apk", url.get(pop));
    }
}
