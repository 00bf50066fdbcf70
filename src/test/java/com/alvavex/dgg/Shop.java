package com.alvavex.dgg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.SearchHisDBUtils;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.db.UserDBUtils;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Starts the shop server stand-in, points the app's HTTP at it, and waits on the main looper. */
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
        ShopServer server = new ShopServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }

    /** Lets pending requests answer: runs the main looper for the given time. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
