/*
 * Drives LoginActivity's form against a per-test shop server. submit fills the phone and password
 * fields and presses login. The first test waits for the activity to finish and checks the stored
 * user. The second test checks that empty fields are caught before any request and that the server
 * refuses a wrong password.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alvavex.dgg.activity.account.LoginActivity;
import com.alvavex.dgg.db.UserDBUtils;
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
public class LoginTest {
    private ShopServer server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordStoresUser() throws Exception {
        // the password goes over TLS only: with cleartext HTTP refused, the login still goes through
        Shop.refuse();
        // The server's TLS proxy port goes into the JVM's https.proxyPort property, which the
        // HTTPS login uses while cleartext is refused.
        System.setProperty("https.proxyPort", String.valueOf(server.getTlsProxyPort()));
        submit("13800000000", "123456");
        Shop.await(login::isFinishing);
        assertTrue(UserUtil.isLogin(RuntimeEnvironment.getApplication()));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The password is kept in the local user database along with the login.
        assertEquals("123456", new UserDBUtils(login).getDbUserData().getPassword());
    }

    @Test
    public void emptyOrWrongIsRefused() throws Exception {
        submit("", "123456");
        // Empty fields are checked on the click itself, so their toasts are there at once without
        // waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit("13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit("13800000000", "000000");
        // The wrong password is answered asynchronously, and a third toast marks that the reply
        // has arrived.
        Shop.await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserUtil.isLogin(login));
    }
}
