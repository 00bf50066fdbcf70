/*
 * Schedules a Service through AlarmManager with RTC_WAKEUP, either repeating or once, taking
 * delays and intervals in seconds. Each PendingIntent is made with getService and request code 0
 * from an intent naming the service class. Because of that, the same class always maps to the same
 * PendingIntent. This lets setRepeatAlarm cancel an earlier alarm for it and lets alarmIsSet find
 * it. The singleton holds no state of its own.
 */
package com.alvavex.dgg.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmUtil {
    /**
     * These durations are in seconds, matching the second-based parameters of the methods below.
     */
    public static final int MIN_DURATION_1 = 60;                 //1分钟
    public static final int MIN_DURATION_2 = 2 * 60;             //2分钟
    public static final int MIN_DURATION_3 = 3 * 60;             //3分钟
    public static final int MIN_DURATION_5 = 5 * 60;             //5分钟
    public static final int MIN_DURATION_10 = 10 * 60;         //10分钟
    public static final int MIN_DURATION_20 = 20 * 60;         //20分钟
    public static final int SHORT_DURATION = 60 * 60;          // 1个小时
    public static final int CUSTOM_DURATION = 2 * 60 * 60;      // 2小时
    public static final int LONG_DURATION = 10 * 60 * 60;      // 10个小时


    private static AlarmUtil mInstance = null;

    private AlarmUtil() {

    }


    /**
     * @Description: 获取 AlarmUtil 实例
     */
    public static AlarmUtil getInstance() {
        // Created lazily on first call and reused afterwards.
        if (mInstance == null) {
            mInstance = new AlarmUtil();
        }

        return mInstance;
    }



    /**
     * @param mContext         上下文对象
     * @param cls              设置定时器的服务类
     * @param FIRSTSTART_TIME  第一次从现在到启动定时器服务的时间，单位为秒
     * @param INTERVAL_TIME    定时器服务的时间间隔,单位为秒
     * @Description: 设置定时器
     */
    public void setRepeatAlarm(Context mContext, Class<?> cls, int FIRSTSTART_TIME, int INTERVAL_TIME) {
        AlarmManager am = null;
        PendingIntent pendingIntent = null;
        long firstWake = 0;
        long interval = 0;
        am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, cls);

        LogUtil.showPrint("注册时钟：" + cls);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingIntent = PendingIntent.getService(mContext, 0, intent, 0);
        // Clears any alarm already registered for an equal intent before scheduling the new one.
        am.cancel(pendingIntent);
        // The 1000L makes the multiply long, so a large value cannot overflow int. Example:
        // MIN_DURATION_10 = 600 gives 600000 ms.
        interval = INTERVAL_TIME * 1000L;
        firstWake = System.currentTimeMillis() + (FIRSTSTART_TIME * 1000L);
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstWake, interval, pendingIntent);
    }


    /**
     * @Description: 设置定时器服务的启动时间，只触发一次
     */
    public void setAlarm(Context mContext, Class<?> cls, int START_TIME) {
        AlarmManager am = null;
        PendingIntent pendingIntent = null;
        long firstWake = 0;
        Intent intent = new Intent(mContext, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingIntent = PendingIntent.getService(mContext, 0, intent, 0);
        // Example: START_TIME 60 fires about 60000 ms from now.
        firstWake = System.currentTimeMillis() + (START_TIME * 1000L);
        am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, firstWake, pendingIntent);
    }


    /**
     * @param intent 要启动的服务
     * @Description: 判断这个服务的定时器是否已设置
     */
    public boolean alarmIsSet(Context mContext, Intent intent) {
        // FLAG_NO_CREATE returns null rather than creating. To match, the intent must equal the
        // one setAlarm builds, new Intent(context, cls), with request code 0.
        return (PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_NO_CREATE) != null);
    }
}
