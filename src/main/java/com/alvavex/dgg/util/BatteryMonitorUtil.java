/*
 * Tracks battery readings from system broadcasts and holds a full wake lock while monitoring.
 * getInstance stores the application context before building the instance, because the private
 * constructor needs it to reach PowerManager. start registers for battery changed, low, okay and
 * power-connected broadcasts and takes the lock. stop undoes both. The isRegister flag turns
 * repeated start or stop calls into no-ops. Readings stay -1 until a broadcast with battery extras
 * arrives.
 */
package com.alvavex.dgg.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

public class BatteryMonitorUtil {
    private static BatteryMonitorUtil mInstance = null;
    private static final String TAG = "BatteryUtil";
    private static Context mContext = null;
    private static BroadcastReceiver mReceiver = null;
    private IntentFilter mFilter = null;
    private PowerManager.WakeLock mWakeLock = null;
    private boolean isRegister = false;
    /**
     * The value -1 means no reading has been received yet.
     */
    private int rawlevel = -1;
    private int scale = -1;
    private int status = -1;
    private int health = -1;
    private int level = -1;


    private BatteryMonitorUtil() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Power and low-battery broadcasts carry no battery extras, so a missing extra keeps
                // the last reading.
                rawlevel = intent.getIntExtra("level", rawlevel); //当前剩余电量

                scale = intent.getIntExtra("scale", scale);    //最大电池容量
                status = intent.getIntExtra("status", status);
                health = intent.getIntExtra("health", health);

                // The level is a whole percentage, truncated. Example: rawlevel 37 and scale 40
                // give 3700 / 40 = 92. The scale > 0 check avoids dividing by zero.
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }
                Log.i(TAG, "rawlevel:" + rawlevel + " scale:" + scale + " status:" + status + " health:" + health + " level:" + level);
            }
        };

        // mContext is already set here because getInstance assigns it before calling this
        // constructor.
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "BatteryMonitorUtil");
        // Without reference counting, one release frees the lock however often it was acquired.
        mWakeLock.setReferenceCounted(false);
    }


    public static BatteryMonitorUtil getInstance(Context mcontext) {
        // The application context is kept, so start and stop register and unregister on the same
        // context whichever screen called last.
        mContext = mcontext.getApplicationContext();

        if (mInstance == null) {
            mInstance = new BatteryMonitorUtil();
        }

        return mInstance;

    }

    public void start() {
        if (!isRegister) {
            mFilter = new IntentFilter();
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once.
            mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            mFilter.addAction(Intent.ACTION_BATTERY_LOW);
            mFilter.addAction(Intent.ACTION_BATTERY_OKAY);
            mFilter.addAction(Intent.ACTION_POWER_CONNECTED);

            mContext.registerReceiver(mReceiver, mFilter);
            isRegister = true;
            mWakeLock.acquire(); // 加锁
        }
    }


    public void stop() {
        if (isRegister) {
            mContext.unregisterReceiver(mReceiver);
            isRegister = false;
            mWakeLock.release();  // 释放锁
        }
    }


    //获取电量
    public int getLevel() {
        // Returns -1 until a reading with a positive scale has arrived.
        return level;
    }

    //获取电池状态
    public int getStatus() {
        return status;
    }
}
