/*
 * Drives the settings screen under Robolectric the way a user would. launch starts it from the
 * manifest's launcher intent, and click presses a view and drains the main looper. dialog fetches
 * the newest MaterialDialog and checks its title, while writeCache puts a file of the given size
 * in the cache folder. Each test then reads labels, switches, SharedPreferences, toasts, dialogs
 * and started intents. Together they cover the startup labels, the stored switches, cache
 * clearing, logout, and the call flow with and without the phone permission.
 */
package com.bellanix.agentliveapp.project.person.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bellanix.agentliveapp.App;
import com.bellanix.agentliveapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** Starts the app as the host does: the manifest's launcher intent. */
    private SettingActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest launches some other activity; setup() then runs the
        // lifecycle up to resume, so views are bound and initView has run.
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** Clicks, then lets ButterKnife's click debounce reset on the main looper. */
    private static void click(android.view.View view) {
        view.performClick();
        // Without idling, a second click in the same test would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MaterialDialog dialog(String title) {
        // Only the newest dialog is looked at, so a test must close or replace an old one before
        // looking up the next.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, dialog.getTitleView().getText().toString());
        return dialog;
    }

    private void writeCache(int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "c"))) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void opensWithStoredStatesCacheSizeAndVersion() throws IOException {
        // 2048 bytes is 2.0 KB, which formatSize shows as "2KB".
        writeCache(2048);
        SettingActivity activity = launch();
        assertTrue(activity.getApplication() instanceof App);
        assertEquals("设置", text(activity, R.id.title_txt));
        assertEquals("4000000000", text(activity, R.id.service_phone));
        // With no stored values, the auto-play switch starts on and both 4G switches start off.
        assertTrue(((Switch) activity.findViewById(R.id.setting_is_auto_play_next)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.setting_is_allow_4g_play)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.setting_is_allow_4g_down)).isChecked());
        assertEquals("2KB", text(activity, R.id.setting_cache));
        assertEquals("1.0", text(activity, R.id.setting_version));
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void backClosesTheScreen() {
        SettingActivity activity = launch();
        click(activity.findViewById(R.id.title_iv_left));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkVersionAsksTheUpdateService() {
        click(launch().findViewById(R.id.check_version));
        // The version check leaves its trace under the Beta log tag, which the test reads back.
        assertEquals("checkUpgrade: no newer version is known", ShadowLog.getLogsForTag("Beta").get(0).msg);
    }

    @Test
    public void switchClicksAreStoredAndShownOnReopening() {
        SettingActivity activity = launch();
        int[] ids = {R.id.setting_is_auto_play_next, R.id.setting_is_allow_4g_play, R.id.setting_is_allow_4g_down};
        for (int id : ids) {
            // Each click flips one switch away from its first-launch state.
            click(activity.findViewById(id));
        }
        // The auto-play flag is read from this file and key; the default of true would hide a
        // missing write.
        assertFalse(context.getSharedPreferences("SP_NAME_APP", Context.MODE_PRIVATE)
                .getBoolean("SP_IS_AUTO_PLAY_NEXT", true));
        SettingActivity reopened = launch();
        // A fresh launch must show the flipped states, the exact opposite of the first-launch
        // defaults.
        boolean[] expected = {false, true, true};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((Switch) reopened.findViewById(ids[i])).isChecked());
        }
    }

    @Test
    public void clearCacheDeletesFilesAndReportsTheirSizeThenToastsWhenEmpty() throws IOException {
        writeCache(3 * 1024);
        SettingActivity activity = launch();
        click(activity.findViewById(R.id.setting_clear_cache));
        // 3 × 1024 bytes reads as "3KB". The cache is empty afterwards, so the reported size must
        // have been measured before deleting.
        assertEquals("清除了3KB缓存", dialog("清理缓存").getContentView().getText().toString());
        assertEquals(0, context.getCacheDir().listFiles().length);
        assertEquals("0KB", text(activity, R.id.setting_cache));

        // With nothing left to clear, the second click must show a toast.
        click(activity.findViewById(R.id.setting_clear_cache));
        assertEquals("您的手机缓存很干净，请勿重复清理。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutNeedsALoggedInUser() {
        // No SP_USERID is stored, so logout only shows a toast and opens no dialog.
        click(launch().findViewById(R.id.setting_logout));
        assertEquals("您还未登录，请先登录。", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutCancelledKeepsTheUserAndConfirmedClearsIt() {
        // commit writes synchronously, so the stored user id is in place before the screen starts.
        context.getSharedPreferences("SP_NAME_USER", Context.MODE_PRIVATE).edit().putInt("SP_USERID", 7).commit();
        SettingActivity activity = launch();
        ((App) context).setAudName("aud");

        click(activity.findViewById(R.id.setting_logout));
        MaterialDialog dialog = dialog("退出登录");
        // Cancelling must close the dialog and leave the screen, the stored user and the AudName
        // as they were.
        click(dialog.getActionButton(DialogAction.NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("aud", ((App) context).getAudName());

        click(activity.findViewById(R.id.setting_logout));
        // Confirming must empty the user preferences, reset the AudName to "" and close the
        // screen.
        click(dialog("退出登录").getActionButton(DialogAction.POSITIVE));
        assertTrue(context.getSharedPreferences("SP_NAME_USER", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("", ((App) context).getAudName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callWithPermissionDialsOrToastsWithoutADialer() {
        // With CALL_PHONE granted, confirming the call dialog tries to dial right away; no
        // activity answers the first time, so a toast appears.
        shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE);
        SettingActivity activity = launch();
        click(activity.findViewById(R.id.setting_call_phone));
        click(dialog("拨打电话").getActionButton(DialogAction.POSITIVE));
        assertEquals("检测到您的设备无法拨打电话", ShadowToast.getTextOfLatestToast());

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        // Registering an activity for this exact dial intent lets the second attempt start it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        click(activity.findViewById(R.id.setting_call_phone));
        click(dialog("拨打电话").getActionButton(DialogAction.POSITIVE));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        // The started intent must match the registered one in both action and tel: data.
        assertEquals(dial.getData(), started.getData());
    }

    @Test
    public void callWithRationaleRequestsThePermissionAndFollowsTheResult() {
        // With no grant but a rationale to show, confirming the call dialog asks for the
        // permission.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        SettingActivity activity = launch();
        click(activity.findViewById(R.id.setting_call_phone));
        click(dialog("拨打电话").getActionButton(DialogAction.POSITIVE));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1002, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        // The results are fed back by hand: a grant brings back the call dialog, and a denial
        // brings the tip dialog, which is dismissed so that the next lookup finds a new one.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        dialog("拨打电话");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        dialog("温馨提示").dismiss();
        // Empty arrays, which Android sends when a request is cancelled, must be handled like a
        // denial.
        activity.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        dialog("温馨提示");
    }

    @Test
    public void callWithoutRationaleLeadsToTheAppSettings() {
        // With no grant and no rationale, the click goes straight to the tip dialog, whose confirm
        // button opens this package's details page in the system settings.
        SettingActivity activity = launch();
        click(activity.findViewById(R.id.setting_call_phone));
        click(dialog("温馨提示").getActionButton(DialogAction.POSITIVE));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:com.bellanix.agentliveapp"), started.getData());
    }
}
