/*
 * Tests the account screens against the local shop server with a user logged in during setUp: name
 * editing, password change, the birthday picker, the profile screen's entries, avatar upload, the
 * version check and logout. Screens send requests on click and their answers come back on the main
 * looper, so checks go through Shop.await before reading toasts, views or the stored user. user()
 * reads the database again on every call, so assertions see what the screens saved after the
 * server answered. Helpers return the screen without waiting, and each test chooses whether to
 * wait for it to finish or to read a toast.
 */
package com.alvavex.dgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alvavex.dgg.activity.account.ChangePasswordActivity;
import com.alvavex.dgg.activity.account.EditNameActivity;
import com.alvavex.dgg.activity.account.MyInformationActivity;
import com.alvavex.dgg.activity.account.address.MyAddressListActivity;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ShopServer server;
    /**
     * Shared by login, the database reads and the intents; it is set in setUp, after the runner
     * has created it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Shop.start();
        app = RuntimeEnvironment.getApplication();
        // The wait ensures the stored user exists and is logged in before any test opens a screen
        // that reads it.
        UserApi.login(new Handler(Looper.getMainLooper()), app, "13800000000", "123456", URLS.URL_LOGIN);
        Shop.await(() -> UserUtil.isLogin(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UserBean user() {
        // A new UserDBUtils on every call, so each call returns the row as it stands now.
        return new UserDBUtils(app).getDbUserData();
    }

    private Activity editName(String type, String name) throws Exception {
        // The "type" extra selects the field being edited; the tests use "realname" and "name".
        Activity a = Robolectric.buildActivity(EditNameActivity.class,
                new Intent(app, EditNameActivity.class).putExtra("type", type)).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        a.findViewById(R.id.btn_save).performClick();
        return a;
    }

    @Test
    public void editNameAndRealName() throws Exception {
        Activity a = editName("realname", "王小丁");
        // Both edits have to finish before the stored user is read, so the screen must be
        // finishing before the second edit starts.
        Shop.await(a::isFinishing);
        a = editName("name", "小丁");
        Shop.await(a::isFinishing);
        assertEquals("王小丁", user().getReal_name());
        assertEquals("小丁", user().getName());
        // Saving names must keep the login flag set on the stored user.
        assertTrue(user().isLogin_state());
        // The toast is read without a wait, so an empty name is refused before any request is
        // made.
        editName("name", "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    private Activity password(String old, String pwd, String confirm) {
        // Fills the old, new and confirm fields and clicks save.
        Activity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        a.findViewById(R.id.btn_save).performClick();
        return a;
    }

    @Test
    public void changePassword() throws Exception {
        password("123456", "", "");
        // Both toasts are read right after the click, so an empty new password and a mismatched
        // confirmation are caught without a server round trip.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password("123456", "654321", "654320");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // A wrong old password comes back from the server as a toast after a wait, and the screen
        // must stay open.
        Activity a = password("111111", "654321", "654321");
        Shop.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        a = password("123456", "654321", "654321");
        Shop.await(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // On success the new password is also written to the stored user.
        assertEquals("654321", user().getPassword());
    }

    @Test
    public void birthdayPickedInTheDialog() throws Exception {
        Activity a = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        TextView row = a.findViewById(R.id.tv_information_birthday);
        a.findViewById(R.id.ll_information_birthday).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        // DatePicker months are zero-based, so "1990-0-1" is the first day of the first month of
        // 1990, the picker's starting date.
        assertEquals("1990-0-1", picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
        // Month index 5 is shown as "06": the row adds 1 to the month and pads month and day to
        // two digits, so 9 becomes "09".
        dialog.updateDate(1992, 5, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await(() -> "1992-06-09".equals(row.getText().toString()));
        assertEquals("1992-06-09", user().getBirthday());
    }

    @Test
    public void emptyAnswerFailedLookupsCloseTheirDialogs() throws Exception {
        // The concrete type is needed for showProgressDialog and getSinnaInfo.
        MyInformationActivity a = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        TextView name = a.findViewById(R.id.tv_information_name);
        // a saved profile whose answer has no text still refreshes the user from the server
        boolean[] saved = {false};
        // The handler flags any message, so the wait only proves that EditProfile answered.
        UserApi.EditProfile(new Handler(Looper.getMainLooper(), m -> saved[0] = true), app, "1", "小丁", "", "", "", "", "",
                "", "", "", URLS.UPDATA_USER);
        Shop.await(() -> saved[0]);
        // Message 7002 is sent straight to the screen's own handler, just as the API would send
        // it, so the screen reloads the user and the name row shows the name just saved.
        Shop.handlerOf(a).obtainMessage(7002).sendToTarget();
        Shop.await(() -> "小丁".equals(name.getText().toString()));
        // a Sina profile lookup that fails, after sinna() showed its dialog
        a.showProgressDialog("获取平台数据开始...", "");
        a.getSinnaInfo();
        // Checked without a wait, so getSinnaInfo must have closed the dialog by the time it
        // returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a version check that fails
        Shop.refuse();
        a.findViewById(R.id.ll_update).performClick();
        Shop.await(() -> "检测更新失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed check must close its dialog as well as show the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileEntriesAvatarVersionLogout() throws Exception {
        Activity a = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        // Both name rows come from the user stored at login.
        assertEquals("果果", ((TextView) a.findViewById(R.id.tv_information_name)).getText().toString());
        assertEquals("丁果果", ((TextView) a.findViewById(R.id.tv_information_realname)).getText().toString());
        ShadowApplication shadowApp = shadowOf(app);
        a.findViewById(R.id.ll_information_realname).performClick();
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(EditNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("realname", next.getStringExtra("type"));
        a.findViewById(R.id.ll_modify_pwd).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_information_dizhi).performClick();
        next = shadowApp.getNextStartedActivity();
        assertEquals(MyAddressListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));

        // avatar: camera picture -> EditProfile image slot -> 7002 -> refreshed user
        a.findViewById(R.id.lay_head_img).performClick();
        // The "paizhao" item in the popup starts an activity for a result, which is read on the
        // next line.
        shadowApp.getLatestPopupWindow().getContentView().findViewById(R.id.paizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // An 8x8 bitmap in "data" is returned as RESULT_OK, which triggers the upload.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        // The stored image becomes a path containing "/img/user1_" only after the upload answer
        // and the 7002 refresh have both run.
        Shop.await(() -> user().getImage().contains("/img/user1_"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_update).performClick();
        // The version check shows its dialog at once and must close it when the server answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Shop.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        a.findViewById(R.id.btn_information_tuichu).performClick();
        // Logout is checked without a wait: it finishes the screen and clears the login state at
        // once.
        assertTrue(a.isFinishing());
        assertFalse(UserUtil.isLogin(app));
    }
}
