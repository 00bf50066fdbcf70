/*
 * Drives the app end to end under Robolectric on a 360 by 900 dp screen with native graphics, and
 * writes each screen it reaches to a numbered PNG. start launches TabsActivity through a launcher
 * intent. It then calls openNext again and again, and each call builds whichever activity the app
 * started last, so every step needs the app to have started exactly one new activity since the
 * previous openNext. The shot counter is shared by every save, so the file names keep the order in
 * which screens were reached. find walks the view tree to reach widgets that have no ids.
 */
package com.alvavex.dgg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import com.alvavex.dgg.activity.main.TabsActivity;

/**
 * The host's part of the start: runs the shop server stand-in, launches TabsActivity under
 * Robolectric as a device would, opens each activity it starts and saves each screen to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
public class StartExample {

    /**
     * Counts saved screens; save increments it before use, so the first file is 01-… and the
     * second 02-….
     */
    private int shot = 0;

    @Test
    public void start() throws Exception {
        // Started before any activity is built.
        Shop.start();
        // mkdirs returns false without throwing when the folder already exists, so repeated runs
        // reuse it.
        new File("target/screens").mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(TabsActivity.class, launch).setup();
        // Setting up the tab host starts its first page; openNext picks that intent up from the
        // application and builds it.
        Activity home = openNext();
        // Null when home started nothing for a result; the city step is then skipped entirely.
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        if (ask != null) {
            // Home asks for a city: pick the seed city as a new user would.
            Activity cities = Robolectric.buildActivity(Class.forName(ask.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), ask.intent).setup().get();
            Shop.settle(1500);
            save(cities);
            ListView list = find(cities.getWindow().getDecorView(), ListView.class);
            // Position 0 is the first row; performItemClick runs the list's item listener as a tap
            // would.
            list.performItemClick(list.getChildAt(0), 0, 0);
            // The two activities were built separately, so the city screen's result code and
            // intent are handed to home by hand.
            shadowOf(home).receiveResult(ask.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
            Shop.settle(2500);
            // scroll the page to its top, where the carousel is
            find(home.getWindow().getDecorView(), ScrollView.class).scrollTo(0, 0);
            save(home);
        }
        // Each tab click starts that tab's activity; the short settle after it comes before
        // openNext reads the started intent.
        home.findViewById(R.id.tab_classify).performClick();
        Shop.settle(100);
        openNext();
        // The cart asks for a login: sign in with the seed user, then open the cart and account tabs.
        home.findViewById(R.id.tab_cart).performClick();
        Shop.settle(100);
        // This openNext opens the cart page, which starts the login page that the next openNext
        // opens.
        openNext();
        Activity login = openNext();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Blocks until the login screen finishes itself, which it does after a successful login.
        Shop.await(login::isFinishing);
        // After login, cart and account are opened again so that their logged-in screens are saved
        // too.
        for (int tab : new int[] {R.id.tab_cart, R.id.tab_account}) {
            home.findViewById(tab).performClick();
            Shop.settle(100);
            openNext();
        }
    }

    /** Opens the activity that was started last, lets it load, and saves its screen. */
    private Activity openNext() throws Exception {
        // Takes the intent off the application's queue, so each call sees a newer start. An
        // activity must have been started since the last call; otherwise next is null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        Shop.settle(2500);
        save(a);
        return a;
    }

    private void save(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        // Sized to the decor view as laid out by setup; a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // For example, a third screen that is a LoginActivity becomes
        // target/screens/03-LoginActivity.png.
        String name = String.format("target/screens/%02d-%s.png", ++shot, a.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(name)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name);
    }

    /**
     * Searches depth first: a view is checked before its children, and children in index order.
     * Returns the first view of the given type, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
