/*
 * Checks the feedback screen Feadback against a local ShopServer after logging in. The post button
 * tv_post first requires a contact in et_name and then content in et_content. On each failure it
 * toasts a message and stays open. On success it sends the feedback, finishes and toasts.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.alvavex.dgg.activity.main.Feadback;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.util.UserUtil;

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
public class FeedbackTest {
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
    public void checksThenSends() throws Exception {
        Activity a = Robolectric.buildActivity(Feadback.class).setup().get();
        EditText contact = a.findViewById(R.id.et_name);
        EditText content = a.findViewById(R.id.et_content);
        content.setText("苹果很甜");
        a.findViewById(R.id.tv_post).performClick();
        assertEquals("请填写联系方式和电话", ShadowToast.getTextOfLatestToast());
        contact.setText("13800000000");
        content.setText("");
        a.findViewById(R.id.tv_post).performClick();
        assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        content.setText("苹果很甜");
        a.findViewById(R.id.tv_post).performClick();
        // The send is asynchronous, so the test waits for the screen to finish before reading the
        // toast.
        Shop.await(a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
