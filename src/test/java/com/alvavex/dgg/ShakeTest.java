/*
 * Logs in, adds an accelerometer to Robolectric's sensor manager, opens the shake screen, then
 * feeds it readings and checks its answer text. A reading at rest must leave the text unchanged
 * for half a second. A strong reading must lead to a request to the local server, whose answer
 * replaces the text.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alvavex.dgg.activity.main.ShakeActivity;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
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
    public void shakePostsAndShowsTheAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before the screen is set up, so it already exists when the screen
        // registers its listener; sendSensorEventToListeners reaches only registered listeners.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        Activity a = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        TextView answer = a.findViewById(R.id.tv_shake_result);
        String before = answer.getText().toString();
        // About 9.8 on the z axis alone, as a phone at rest would read; settle gives any request
        // 500 ms to answer, and the text must stay the same.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
        Shop.settle(500);
        assertEquals(before, answer.getText().toString());
        // 25 on the x axis on top of gravity counts as a shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {25f, 0, 9.8f}).build());
        Shop.await(() -> !answer.getText().toString().equals(before));
        // The exact text is the server's answer for this logged-in user.
        assertEquals("恭喜摇到5积分，今天还能摇2次", answer.getText().toString());
    }
}
