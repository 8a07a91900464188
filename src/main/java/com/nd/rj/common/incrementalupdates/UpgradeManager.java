/*
 * Static entry point for the upgrade flow. Process-wide state lives in static fields: whether a
 * check is running, whether the last check found a new version, a cached MD5 of the installed
 * package, and the notification icons. checkUpgrade gathers the package name, version code and
 * installed APK path and hands them to a CheckVersionTask. It returns at once while the running
 * flag is set, and only setUpdateState changes that flag, so whoever runs the check must set and
 * clear it. popupUpgradeDialog builds an UpgradeDialog and shows it.
 */
package com.nd.rj.common.incrementalupdates;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.rj.common.incrementalupdates.serverinterface.CheckUpgradeParam;
import com.nd.rj.common.incrementalupdates.serverinterface.ManualUpgradeParam;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInfo;
import com.nd.rj.common.incrementalupdates.utils.Utils;

/**
 * 升级管理：版本检查、升级对话框、通知栏图标，以及当前安装包md5的缓存
 */
public final class UpgradeManager {

    /**
     * Log tag used by the upgrade classes' LogUtil calls.
     */
    public static final String TAG = "IncrementalUpdates";

    /**
     * 检查方式：自动检查有时间间隔限制，手动检查没有
     */
    public enum CheckUpgradeType {
        AUTO_CHECK, MANUAL_CHECK
    }

    /** 最近一次检查是否发现新版本 */
    public static volatile boolean sHasNewVersion = false;

    /**
     * Volatile so a value written on one thread is seen by checkUpgrade on another.
     */
    private static volatile boolean sUpdating = false;
    /**
     * MD5 of the installed package; null until cacheCurMd5 is called.
     */
    private static volatile String sCurMd5;
    /**
     * Both icons stay 0 until setNotificationIcon is called.
     */
    private static int sNotificationIcon;
    private static int sNotificationLargeIcon;

    private UpgradeManager() {
    }

    public static void setUpdateState(boolean updating) {
        sUpdating = updating;
    }

    /** 是否正在检查版本 */
    public static boolean isUpdating() {
        return sUpdating;
    }

    public static String getCachedCurMd5() {
        return sCurMd5;
    }

    public static void cacheCurMd5(String md5) {
        sCurMd5 = md5;
    }

    /**
     * @param icon      通知栏小图标
     * @param largeIcon 通知栏大图标
     */
    public static void setNotificationIcon(int icon, int largeIcon) {
        sNotificationIcon = icon;
        sNotificationLargeIcon = largeIcon;
    }

    /** 通知栏图标，未设置时为0 */
    public static int getNotificationIcon() {
        return sNotificationIcon;
    }

    public static int getNotificationLargeIcon() {
        return sNotificationLargeIcon;
    }

    /**
     * 检查当前应用是否有新版本，结果交给process处理；正在检查时忽略
     */
    public static void checkUpgrade(Context ctx, String appName, CheckUpgradeProcess process) {
        // While a check is running, calls return without starting a task and without calling
        // process.
        if (sUpdating) {
            return;
        }
        CheckUpgradeParam param = new CheckUpgradeParam();
        param.setPackageName(ctx.getPackageName());
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            param.setVersionCode(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package's own info cannot be found, version code 0 is sent.
            param.setVersionCode(0);
        }
        String appPath = Utils.getInstalledApkPath(ctx);
        param.setAppPath(appPath);
        // The task runs asynchronously; process gets the result later, not before this method
        // returns.
        new CheckVersionTask(ctx, appName, appPath, process).execute(param);
    }

    /**
     * 弹出当前应用的升级对话框
     */
    public static UpgradeDialog popupUpgradeDialog(Context ctx, String appName, String appPath, UpgradeInfo info) {
        ManualUpgradeParam param = new ManualUpgradeParam();
        param.appName = appName;
        param.appPath = appPath;
        param.upgradeInfo = info;
        // Marking the app as installed lets the dialog try a patch against appPath. There is no
        // ignore listener, and an empty otherMD5 means files are named "upgrade" when the full
        // package has no MD5.
        param.appInstalled = true;
        return popupUpgradeDialog(ctx, param, null, "");
    }

    /**
     * 弹出升级对话框
     *
     * @param negativeListener 忽略按钮的监听，可为null
     * @param otherMD5         全量包没有md5时用于命名下载文件的标识
     */
    public static UpgradeDialog popupUpgradeDialog(Context ctx, ManualUpgradeParam param,
                                                   DialogInterface.OnClickListener negativeListener, String otherMD5) {
        UpgradeDialog dialog = new UpgradeDialog(ctx, param, negativeListener, otherMD5);
        // Shown at once; callers keep the returned dialog to set a tag or to fill in the version
        // history later.
        dialog.show();
        return dialog;
    }
}
