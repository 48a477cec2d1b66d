/*
 * Settings screen that shows the support phone number, three switches backed by the SP_NAME_APP
 * preference store, the app cache size and the version name, and reacts to row clicks. Switch
 * clicks write their new state back under the same keys initView reads. Calling support runs a
 * chain: checkCallPhonePermission either shows the call dialog, asks for CALL_PHONE after a
 * rationale dialog, or offers the system settings page. onRequestPermissionsResult continues that
 * chain after the system prompt. Logout and cache clearing each stop early when there is nothing
 * to do.
 */
package com.bellanix.agentliveapp.project.person.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bellanix.agentliveapp.R;
import com.bellanix.agentliveapp.base.BaseActivity;
import com.bellanix.agentliveapp.utils.AllCacheManager;
import com.bellanix.agentliveapp.utils.DevicesUtils;
import com.bellanix.agentliveapp.utils.SPUtils;
import com.bellanix.agentliveapp.utils.ToastUtils;
import com.bellanix.agentliveapp.utils.statusview.StatusBarUtil;
import com.tencent.bugly.beta.Beta;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.service_phone)
    TextView servicePhone;
    @BindView(R.id.setting_cache)
    TextView settingCache;
    @BindView(R.id.setting_version)
    TextView settingVersion;
    @BindView(R.id.setting_call_phone)
    RelativeLayout settingCallPhone;

    /**
     * Passed to requestPermissions in the rationale dialog and matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_CALLPHONE_REQUESTCODE = 1002;
    @BindView(R.id.title_txt)
    TextView titleTxt;
    @BindView(R.id.setting_is_auto_play_next)
    Switch settingIsAutoPlayNext;
    @BindView(R.id.setting_is_allow_4g_play)
    Switch settingIsAllow4gPlay;
    @BindView(R.id.setting_is_allow_4g_down)
    Switch settingIsAllow4gDown;

    @Override
    protected int getContentResId() {
        // Layout for this screen; every @BindView and @OnClick id below must exist in it.
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarBgDrawable(this, R.drawable.shape_title_bg);
        titleTxt.setText("设置");
        // When the number is empty the row is hidden, and none of the switches, cache size or
        // version label is filled in, since all that loading sits in the else branch.
        if (TextUtils.isEmpty("4000000000")) {
            settingCallPhone.setVisibility(View.GONE);
        } else {
            servicePhone.setText("4000000000");
            // 是否自动开始播放下一节
            boolean isAutoPlayNext = SPUtils.getInstance("SP_NAME_APP").getBoolean("SP_IS_AUTO_PLAY_NEXT", true);
            settingIsAutoPlayNext.setChecked(isAutoPlayNext);
            // 4g网下是否可以播放视频
            boolean isAllow4gPlay = SPUtils.getInstance("SP_NAME_APP").getBoolean("SP_ALLOW_4G_PLAY", false);
            settingIsAllow4gPlay.setChecked(isAllow4gPlay);
            // 4g网下是否可以下载视频
            boolean isAllow4gDown = SPUtils.getInstance("SP_NAME_APP").getBoolean("SP_ALLOW_4G_DOWN", false);
            settingIsAllow4gDown.setChecked(isAllow4gDown);

            // 显示应用缓存
            String allCacheSize = AllCacheManager.creatInstence(mContext).getAllCacheSize();
            settingCache.setText(allCacheSize);
            // 显示应用版本
            String versionName = DevicesUtils.getVersionName(mContext);
            settingVersion.setText(versionName);
        }
    }

    /**
     * Starts this screen from the caller's context with no extras.
     */
    public static final void toThis(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @OnClick({R.id.title_iv_left, R.id.check_version, R.id.setting_call_phone, R.id.setting_logout
            , R.id.setting_clear_cache, R.id.setting_is_auto_play_next, R.id.setting_is_allow_4g_play
            , R.id.setting_is_allow_4g_down})
    public void onViewClicked(View view) {
        // Each id handled here must also be listed in the @OnClick annotation above, or its clicks
        // never reach this method.
        switch (view.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.check_version:    // 检查更新
                Beta.checkUpgrade();
                break;
            case R.id.setting_call_phone:   // 联系客服
                checkCallPhonePermission();
                break;
            case R.id.setting_logout:   // 退出登录
                // -1 is the fallback when no user id is stored and serves as the not-logged-in
                // marker; such users get a toast and no dialog.
                int save_user_id = SPUtils.getInstance("SP_NAME_USER").getInt("SP_USERID", -1);
                if (save_user_id == -1) {
                    ToastUtils.ToastShort(mContext, "您还未登录，请先登录。");
                    return;
                }
                showExitLoginDialog();
                break;
            case R.id.setting_clear_cache:  // 清理缓存
                showClearCacheDialog();
                break;
            case R.id.setting_is_auto_play_next:    // 是否自动开始播放下一节
                // A Switch has already toggled itself when the click is delivered, so isChecked is
                // the new state to persist.
                SPUtils.getInstance("SP_NAME_APP").put("SP_IS_AUTO_PLAY_NEXT", ((Switch) view).isChecked());
                break;
            case R.id.setting_is_allow_4g_play:     // 4g网络是否可以播放视频
                SPUtils.getInstance("SP_NAME_APP").put("SP_ALLOW_4G_PLAY", ((Switch) view).isChecked());
                break;
            case R.id.setting_is_allow_4g_down:     // 4g网络是否可以下载视频
                SPUtils.getInstance("SP_NAME_APP").put("SP_ALLOW_4G_DOWN", ((Switch) view).isChecked());
                break;
        }
    }

    /**
     * 显示退出登录对话框
     */
    private void showExitLoginDialog() {
        // Only the confirm button logs out; cancel just dismisses.
        new MaterialDialog.Builder(mContext)
                .title("退出登录")
                .content("您确定退出登录？")
                .positiveText("确认")
                .positiveColorRes(R.color.main_color)
                .negativeText("取消")
                .negativeColorRes(R.color.txt_more_gray)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.NEGATIVE) {
                            dialog.dismiss();
                        } else if (which == DialogAction.POSITIVE) {
                            // 清空用户信息
                            SPUtils.getInstance("SP_NAME_USER").clear();
                            if (!TextUtils.isEmpty(app.getAudName())) {
                                app.setAudName("");
                            }
                            // The screen closes after logout rather than staying open.
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * 清除缓存并提示清除的大小
     */
    private void showClearCacheDialog() {
        // The size is read before clearing so the dialog can report the amount removed; the exact
        // text "0KB" counts as already empty and returns without clearing.
        String allCacheSize = AllCacheManager.creatInstence(mContext).getAllCacheSize();
        if ("0KB".equals(allCacheSize)) {
            ToastUtils.ToastShort(mContext, "您的手机缓存很干净，请勿重复清理。");
            return;
        }
        AllCacheManager.creatInstence(mContext).clearAppCache();
        new MaterialDialog.Builder(mContext)
                .title("清理缓存")
                .content("清除了" + allCacheSize + "缓存")
                .positiveText("确认")
                .positiveColorRes(R.color.main_color)
                .show();
        // The label is set directly rather than measured again through the cache manager.
        settingCache.setText("0KB");
    }

    /**
     * 拨打电话的权限检测
     */
    private void checkCallPhonePermission() {
        // 当SDK版本不低于16且没有权限时
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // 需要向用户说明权限用途时
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {
                // 申请拨打电话权限
                new MaterialDialog.Builder(this)
                        .title("拨打电话")
                        .content("联系客服拨打电话需要您同意权限")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The system permission prompt is reached only through this
                                // rationale dialog; when no rationale is due, the outer else
                                // branch goes straight to the settings prompt.
                                if (which == DialogAction.NEGATIVE) {
                                    dialog.dismiss();
                                } else if (which == DialogAction.POSITIVE) {
                                    // The user's answer arrives in onRequestPermissionsResult
                                    // under this request code.
                                    ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALLPHONE_REQUESTCODE);
                                }
                            }
                        })
                        .show();
            } else {
                // 前往设置
                goSetting();
            }
        } else {
            // Reached when the permission is already held, or on devices below API 16, where the
            // check is skipped.
            showCallPhoneDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_CALLPHONE_REQUESTCODE) {
            // grantResults can be empty if the request was interrupted, so its length is checked
            // before reading the one requested permission. An empty or denied result both lead to
            // the settings prompt.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCallPhoneDialog();
            } else {
                goSetting();
            }
        } else {
            // Request codes this screen did not issue are passed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 前往设置
     */
    private void goSetting() {
        // Shown both when no rationale is due and after a denial; the positive button leaves for
        // the system page where the permission can be granted by hand.
        new MaterialDialog.Builder(mContext)
                .title("温馨提示")
                .content("拨打电话需要你同意权限")
                .positiveText("去设置")
                .negativeText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.NEGATIVE) {
                            dialog.dismiss();
                        } else if (which == DialogAction.POSITIVE) {
                            startAppSettings();
                        }
                    }
                })
                .show();
    }

    /**
     * 打开应用的设置界面
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI picks this app's own details page rather than the general app list.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 显示拨打电话对话框
     */
    private void showCallPhoneDialog() {
        // Confirming calls call() with the same number shown in the content, and the dialog closes
        // whether or not call() throws.
        new MaterialDialog.Builder(mContext)
                .title("拨打电话")
                .content("您确定拨打服务电话：4000000000")
                .positiveText("拨打")
                .positiveColorRes(R.color.main_color)
                .negativeText("取消")
                .negativeColorRes(R.color.txt_more_gray)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.NEGATIVE) {
                            dialog.dismiss();
                        } else if (which == DialogAction.POSITIVE) {
                            try {
                                call("4000000000");
                            } catch (Exception e) {
                            }
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        // The flag starts it as a new task.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断是否有可处理拨号的应用
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.ToastShort(mContext, "检测到您的设备无法拨打电话");
        }
    }

}
