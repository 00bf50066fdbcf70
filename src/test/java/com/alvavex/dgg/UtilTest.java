/*
 * Tests the app's utility helpers under Robolectric, one test per helper. The helpers cover number
 * and date formatting, JSON mapping, text colouring, repeating alarms, battery monitoring with a
 * wake lock, package queries, an image adapter, a confirm dialog and a scale animation. Each test
 * builds its own views or activity on the shared application context ctx. Android is driven
 * through Robolectric shadows of the alarm manager, power manager, package manager, bitmap factory
 * and main looper, and results are read back from them.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavex.dgg.adapter.ImgAdapter;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.ResultBaseBean;
import com.alvavex.dgg.util.AlarmUtil;
import com.alvavex.dgg.util.BatteryMonitorUtil;
import com.alvavex.dgg.util.CustomConfirmDialog;
import com.alvavex.dgg.util.DateUtil;
import com.alvavex.dgg.util.FontColorUtil;
import com.alvavex.dgg.util.GsonUtil;
import com.alvavex.dgg.util.MyAnimationUtil;
import com.alvavex.dgg.util.NumberUtil;
import com.alvavex.dgg.util.PackageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPowerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void numberUtilShowsWanAboveTenThousand() {
        // Values under ten thousand come back unchanged, 12345 is shown in units of 万 with one
        // decimal (1.2345 shown as 1.2), and non-numeric input gives "0" rather than an exception.
        assertEquals("9999", NumberUtil.getNumberString("9999"));
        assertEquals("1.2万", NumberUtil.getNumberString("12345"));
        assertEquals("0", NumberUtil.getNumberString("abc"));
    }

    @Test
    public void gsonUtilReadsTypedObjectsAndLists() {
        // getObject returns Object, hence the cast; data is quoted in the input, so getData hands
        // back the raw string "[1]" unparsed.
        ResultBaseBean r = (ResultBaseBean) GsonUtil.getObject("{\"code\":\"001\",\"desc\":\"d\",\"data\":\"[1]\"}", ResultBaseBean.class);
        assertEquals("001", r.getCode());
        assertEquals("[1]", r.getData());
        // The snake_case key good_number maps onto getGood_number, and the round trip through
        // getJson at the end shows getJson writes the same key back.
        List<GoodsBean> goods = GsonUtil.getGoodsList("[{\"id\":\"5\",\"good_number\":2}]");
        assertEquals(2, goods.get(0).getGood_number());
        // getRegionList yields elements that need a cast to RegionBean, unlike getGoodsList; the
        // Chinese city name must come through the parse unchanged.
        RegionBean city = (RegionBean) GsonUtil.getRegionList("[{\"id\":\"1\",\"city\":\"济南市\"}]").get(0);
        assertEquals("济南市", city.getCity());
        assertEquals(2, GsonUtil.getGoodsList(GsonUtil.getJson(goods)).get(0).getGood_number());
    }

    @Test
    public void fontColorUtilColoursTheWholeText() {
        TextView tv = new TextView(ctx);
        tv.setText("¥6.80");
        FontColorUtil.getInstance().changeTextViewColor(tv, Color.RED);
        Spanned text = (Spanned) tv.getText();
        // The text read back must be a Spanned holding a ForegroundColorSpan; "¥6.80" is 5 chars,
        // so covering the whole text means start 0 and end 5.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, span.getForegroundColor());
        assertEquals(0, text.getSpanStart(span));
        assertEquals(5, text.getSpanEnd(span));
    }

    @Test
    public void alarmUtilSchedulesInSecondsAndReportsIt() {
        Intent intent = new Intent(ctx, Service.class);
        // The intent names the same Service class later passed to setRepeatAlarm; before any call
        // nothing matches it, so alarmIsSet gives false.
        assertFalse(AlarmUtil.getInstance().alarmIsSet(ctx, intent));
        long now = System.currentTimeMillis();
        // The delay 60 is in seconds and MIN_DURATION_5 is the repeat, so the shadow shows an
        // RTC_WAKEUP alarm firing about 60 000 ms from now, within 5 s of slack for test time,
        // repeating every 300 000 ms.
        AlarmUtil.getInstance().setRepeatAlarm(ctx, Service.class, 60, AlarmUtil.MIN_DURATION_5);
        ShadowAlarmManager am = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = am.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(300_000L, alarm.getIntervalMs());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60_000) < 5_000);
        assertTrue(AlarmUtil.getInstance().alarmIsSet(ctx, intent));
        // A second identical call must replace the alarm, not add one: the shadow still holds
        // exactly one.
        AlarmUtil.getInstance().setRepeatAlarm(ctx, Service.class, 60, AlarmUtil.MIN_DURATION_5);
        assertEquals(1, am.getScheduledAlarms().size());
    }

    @Test
    public void batteryMonitorReadsLevelAndHoldsWakeLockWhileStarted() {
        BatteryMonitorUtil battery = BatteryMonitorUtil.getInstance(ctx);
        // start() must take a wake lock, seen as the latest one in ShadowPowerManager, and keep it
        // held until stop().
        battery.start();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Level is reported as a percentage of scale: 45 of 50 gives 90.
        battery(45, 50);
        assertEquals(90, battery.getLevel());
        assertEquals(2, battery.getStatus());
        battery.stop();
        assertFalse(lock.isHeld());
        // After stop() broadcasts no longer update the values: 10 of 100 would give 10, yet the
        // level stays 90.
        battery(10, 100);
        assertEquals(90, battery.getLevel());
    }

    /**
     * Sends an ACTION_BATTERY_CHANGED broadcast with status 2 and idles the main looper so
     * registered receivers run before the caller asserts.
     */
    private void battery(int level, int scale) {
        ctx.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale).putExtra("status", 2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageUtilFindsAppsAndPutsThisAppFirst() {
        PackageUtil util = PackageUtil.getInstance(ctx);
        // The app's own package counts as installed, while an unknown name and the empty string
        // both give false rather than throwing.
        assertTrue(util.checkApkExist(ctx.getPackageName()));
        assertFalse(util.checkApkExist("no.such.app"));
        assertFalse(util.checkApkExist(""));
        Intent video = new Intent(Intent.ACTION_VIEW).setType("video/*");
        for (String pkg : new String[] {"other.player", ctx.getPackageName()}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Play";
            info.activityInfo.applicationInfo = ctx.getApplicationInfo();
            info.nonLocalizedLabel = new SpannableString(pkg); // a styled label, not a String
            shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(video, info);
        }
        List<PackageUtil.InfoBean> list = util.getVideoInfos();
        assertEquals(2, list.size());
        assertEquals(ctx.getPackageName(), list.get(0).packageName);
        // The label equals a plain String although nonLocalizedLabel was a SpannableString, so
        // getVideoInfos turns the label into its text.
        assertEquals("other.player", list.get(1).label);
    }

    @Test
    public void imgAdapterShowsNoPictureForAPathThatIsGone() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ImgAdapter adapter = new ImgAdapter(a, new Handler(Looper.getMainLooper()));
        // The path is in the cache dir and is never written by this test; getView must still
        // return a cell whose image view holds a BitmapDrawable with a null bitmap instead of
        // failing.
        adapter.setImages(new ArrayList<>(List.of(ctx.getCacheDir() + "/deleted.jpg")));
        View cell = adapter.getView(0, null, new FrameLayout(a));
        assertNull(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.iv_img1)).getDrawable()).getBitmap());
    }

    @Test
    public void confirmDialogShowsItsTextsAndCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] said = new String[1];
        CustomConfirmDialog dialog = new CustomConfirmDialog(activity, new CustomConfirmDialog.CostomOnClickListener() {
            public void onConfirmReturn() {
                said[0] = "confirm";
            }

            public void onConcelReturn() {
                said[0] = "cancel";
            }
        });
        // An empty title and empty cancel text hide those views (GONE), and the message is read as
        // HTML, so the <b> tags do not appear in the shown text.
        dialog.showConfirmPayDalog("", "删除<b>2</b>件商品？", "确定", "");
        // confirmDialog is a public field, and the views are looked up from its window's decor
        // view because they belong to the dialog, not the activity.
        View root = dialog.confirmDialog.getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.concel_btn).getVisibility());
        assertEquals("删除2件商品？", ((TextView) root.findViewById(R.id.confirm_txt)).getText().toString());
        // Each button both calls its listener method and dismisses the dialog, which the isShowing
        // checks confirm.
        root.findViewById(R.id.confirm_btn).performClick();
        assertEquals("confirm", said[0]);
        assertFalse(dialog.confirmDialog.isShowing());
        // With a title and a cancel text given, the title shows its text and the cancel button
        // calls onConcelReturn.
        dialog.showConfirmPayDalog("提示", "x", "确定", "取消");
        root = dialog.confirmDialog.getWindow().getDecorView();
        assertEquals("提示", ((TextView) root.findViewById(R.id.title)).getText().toString());
        root.findViewById(R.id.concel_btn).performClick();
        assertEquals("cancel", said[0]);
        assertFalse(dialog.confirmDialog.isShowing());
    }

    @Test
    public void scaleAnimationStartsOnTheIcon() {
        ImageView icon = new ImageView(ctx);
        // The helper must set a ScaleAnimation of 500 ms on the given view, so getAnimation on
        // that view is no longer null.
        MyAnimationUtil.setScaleAnimation(ctx, icon);
        assertTrue(icon.getAnimation() instanceof ScaleAnimation);
        assertEquals(500, icon.getAnimation().getDuration());
    }

    @Test
    public void dateUtilCountsDownToAFutureTime() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Formatting drops milliseconds and the clock moves on before DateUtil reads it, so the
        // last field may read 5 s or 4 s. The regexes accept either, and the extra 500 ms keeps
        // the truncation from taking off a whole further second.
        long now = System.currentTimeMillis() + 500;
        // (2*24+3)*3600 + 4*60 + 5 = 183845 s, which is 2 days 3 h 4 min 5 s and is printed as
        // 2天3小时4分…秒.
        String ahead = f.format(new Date(now + ((2 * 24 + 3) * 3600 + 4 * 60 + 5) * 1000L));
        assertTrue(DateUtil.timeCompare(ahead));
        assertTrue(DateUtil.TimeDistance(ahead).matches("2天3小时4分[45]秒"));
        String soon = f.format(new Date(now + (4 * 60 + 5) * 1000L));
        // Leading zero units are left out: under an hour the text starts at 分, with no 天 or 小时.
        assertTrue(DateUtil.TimeDistance(soon).matches("4分[45]秒"));
        String past = f.format(new Date(now - 1000));
        // A time one second gone gives false and an empty string, and text that does not parse
        // gives false rather than throwing.
        assertFalse(DateUtil.timeCompare(past));
        assertEquals("", DateUtil.TimeDistance(past));
        assertFalse(DateUtil.timeCompare("not a time"));
    }
}
