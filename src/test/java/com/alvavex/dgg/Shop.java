/*
 * Shared helpers for the tests that use the server. start clears the database utils' static Dao
 * fields, starts a ShopServer on a free port, installs its TLS context as the HTTPS default and
 * points the JVM's HTTP and HTTPS proxy properties at it. refuse and restore swap those
 * properties, and forgetCity and handlerOf reach into app state. await and settle run the main
 * looper, where the app's answers are handled. The caller owns the returned server and must stop
 * it.
 */
package com.alvavex.dgg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.SearchHisDBUtils;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.db.UserDBUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.SQLException;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import shopserver.ShopServer;

/** Starts the shop server stand-in, points the app's HTTP and HTTPS at it, and waits on the main looper. */
public final class Shop {

    /** The DB utils keep their Dao in static fields, while each test gets a new database. */
    public static void resetDb() {
        UserDBUtils.dao = null;
        CityDBUtils.dao = null;
        SearchHisDBUtils.dao = null;
        ShareDBUtils.dao = null;
    }

    public static ShopServer start() throws Exception {
        resetDb();
        // Port 0 makes the server take a free port, which is read back through getPort.
        ShopServer server = new ShopServer(0);
        server.start();
        // Sets the default for every later HttpsURLConnection, so HTTPS through the TLS proxy port
        // uses the server's own context.
        HttpsURLConnection.setDefaultSSLSocketFactory(ShopServer.tls().getSocketFactory());
        point(server.getPort(), server.getTlsProxyPort());
        return server;
    }

    private static void point(int port, int tlsPort) {
        // System properties are JVM-wide and affect connections opened after this, so each call to
        // start replaces the ports set by the previous test.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsPort));
    }

    /** Requests fail from here on: the proxies point at a local port that nobody listens on. */
    public static void refuse() throws IOException {
        // Binding to port 0 and then closing the socket yields a port that was free a moment ago;
        // connections to it are refused unless something binds it in between.
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        s.close();
        point(s.getLocalPort(), s.getLocalPort());
    }

    /** Requests reach the server again. */
    public static void restore(ShopServer server) {
        // Undoes refuse; it needs the server because both ports belong to it.
        point(server.getPort(), server.getTlsProxyPort());
    }

    /** No community stored, as before the user picks a city. */
    public static void forgetCity() throws SQLException {
        // Constructing CityDBUtils sets the static dao that the next line uses; after resetDb it
        // would otherwise be null.
        new CityDBUtils(RuntimeEnvironment.getApplication());
        CityDBUtils.dao.deleteBuilder().delete();
    }

    /** The screen's own handler (protected in BaseActivity), to hand it an answer as the API does. */
    public static Handler handlerOf(BaseActivity a) throws ReflectiveOperationException {
        // The field is looked up on BaseActivity itself, so this works for any subclass.
        Field f = BaseActivity.class.getDeclaredField("handler");
        f.setAccessible(true);
        return (Handler) f.get(a);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before the deadline on every pass, so a condition that is
        // already true returns after one idle, and one last test happens after the ten seconds
        // have run out.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // The pause gives server threads time to answer before the next idle.
            Thread.sleep(20);
        }
    }

    /** Lets pending requests answer: runs the main looper for the given time. */
    public static void settle(long millis) throws InterruptedException {
        // There is no condition here, so the whole time is always spent; settle(1) still idles
        // once and then sleeps 20 ms, so more than a millisecond passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
