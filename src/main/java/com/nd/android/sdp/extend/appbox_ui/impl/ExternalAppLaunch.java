/*
 * Launches an app-box entry that is a separate Android package, or offers to install or upgrade
 * it. _launchApp first derives PacketLaunchInfo from the entry's platform config and then looks up
 * the installed package. An older installed versionCode leads to an upgrade dialog, and an equal
 * or newer one starts the app. A missing package leads to an install dialog, but only when version
 * info exists. Both dialogs go through popupUpdateDialog, which fills an UpgradeInfo for
 * UpgradeManager and, when the context is an AppboxActivity, lets that activity load a pending
 * version note. startTargetApp resolves the activity to start and passes the entry's packet
 * parameter as an extra.
 */
package com.nd.android.sdp.extend.appbox_ui.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.appbox.model.AppVerInfo;
import com.nd.android.appbox.model.PacketLaunchInfo;
import com.nd.android.appbox.model.PlatformCfg;
import com.nd.android.sdp.extend.appbox_ui.R;
import com.nd.android.sdp.extend.appbox_ui.activity.AppboxActivity;
import com.nd.android.sdp.extend.appbox_ui.proxy.AbsAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.rj.common.incrementalupdates.UpgradeDialog;
import com.nd.rj.common.incrementalupdates.UpgradeManager;
import com.nd.rj.common.incrementalupdates.serverinterface.ManualUpgradeParam;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInfo;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.util.List;

import utils.urlParam.UrlMacroparameterUtils;

public class ExternalAppLaunch extends AbsAppLaunch {
    private static final String TAG = "ExternalAppLaunch";
    /**
     * Prefix of download addresses that popupUpdateDialog turns into a content-service URL through
     * CsManager. The match is case-sensitive, because startsWith is used directly.
     */
    public static final String DENTRY_PROTOCOL = "dentry://";
    /**
     * Intent extra key under which startTargetApp passes the macro-expanded packet parameter to
     * the started app.
     */
    public static final String EXTERN_APP_PARAM = "externAppParam";

    @Override
    protected boolean _launchApp(Context context, AppCategoryItem app) {
        // Stays false when getPacketLaunchInfo returns null or the server version code is 0. In
        // every other case the helpers decide the result.
        boolean launched = false;
        //1. 获取Packet启动信息
        PacketLaunchInfo launchInfo = getPacketLaunchInfo(context, app);
        if (launchInfo != null) {
            // A server version code of 0 is rejected with a toast before the package is looked up,
            // so neither dialog nor launch happens.
            if (app.getVersion() == 0) {
                AppUtil.showToast(context, R.string.appbox_tip_app_cfg_vercode_error);
            } else {
                //2. 检查应用是否已安装在设备上
                PackageInfo packageInfo = AppUtil.getInstalledPackage(context, launchInfo.pkg);
                if (packageInfo != null) {
                    launched = handleInstalledApp(context, packageInfo, app, launchInfo);
                } else {
                    launched = handleUnInstalledApp(context, app);
                }
            }
        }
        return launched;
    }

    /**
     * 获取应用启动信息
     */
    private PacketLaunchInfo getPacketLaunchInfo(Context context, AppCategoryItem app) {
        // Returns null, after a toast and a log line, in each of three cases: there is no platform
        // config, packetName is empty, or the constructed PacketLaunchInfo has an empty pkg.
        // _launchApp treats null as not launched.
        PacketLaunchInfo launchInfo = null;
        PlatformCfg platformCfg = app.getPlatformCfg();
        if (platformCfg == null) {
            AppUtil.showToast(context, R.string.appbox_tip_app_cfg_error);
            Logger.e(TAG, "应用配置的platformCfg为空");
        } else {
            String packet_name = platformCfg.packetName;
            if (TextUtils.isEmpty(packet_name)) {
                AppUtil.showToast(context, R.string.appbox_tip_app_cfg_pkgname_error);
                Logger.e(TAG, "应用配置的platformCfg.packetName为空");
            } else {
                launchInfo = new PacketLaunchInfo(packet_name);
                // The pkg field produced by the constructor is checked on its own, so a non-empty
                // packet name that yields an empty pkg is still rejected.
                if (TextUtils.isEmpty(launchInfo.pkg)) {//检查包名合法性
                    AppUtil.showToast(context, R.string.appbox_tip_app_cfg_pkgname_error);
                    Logger.e(TAG, "应用配置的launchInfo.pkg为空");
                    launchInfo = null;
                }
            }
        }

        return launchInfo;
    }

    /**
     * 处理应用已安装情况
     */
    private boolean handleInstalledApp(Context context, PackageInfo packageInfo, AppCategoryItem app, PacketLaunchInfo launchInfo) {//应用已安装
        boolean launched;
        // sourceDir is the path of the installed APK. It reaches the upgrade dialog as appPath.
        String appLocalPath = packageInfo.applicationInfo.sourceDir;
        // Example: installed versionCode 3 with server version 5 shows the upgrade dialog, while
        // installed 5 or 6 starts the app directly.
        if (packageInfo.versionCode < app.getVersion()) {//本地版本号小于服务器版本号时
            showUpdateDialog(context, app, appLocalPath, launchInfo);
        } else {//本地版本号>=服务器版本号时
            startTargetApp(context, launchInfo, app);
        }
        // True both when the app was started and when a dialog was requested.
        launched = true;
        return launched;
    }

    /**
     * 处理应用未安装情况
     */
    private boolean handleUnInstalledApp(Context context, AppCategoryItem app) {
        boolean launched;
        // popupUpdateDialog would also toast on null version info. This check additionally decides
        // the return value, giving false when there is nothing to show.
        if (app.getAppVerInfo() != null) {//未安装，有版本信息
            showInstallDialog(context, app);
            launched = true;
        } else {
            AppUtil.showToast(context, R.string.appbox_tip_app_cfg_error);
            Logger.e(TAG, "APK未安装，且未找到版本信息");
            launched = false;
        }

        return launched;
    }

    /**
     * 首次安装应用弹出对话框
     */
    private void showInstallDialog(Context context, AppCategoryItem app) {
        // Passes no app path, installed=false and no ignore listener, so the install dialog gets
        // no ignore action.
        popupUpdateDialog(context, app, null, false, null);
    }

    /**
     * 升级应用弹出对话框
     */
    private void showUpdateDialog(Context context, AppCategoryItem app, String appPath, PacketLaunchInfo launchInfo) {
        DialogInterface.OnClickListener onClickListener = null;
        // Only a non-forced upgrade (isForce other than 1) gets an ignore listener, which starts
        // the currently installed version and dismisses the dialog. A forced upgrade, or missing
        // version info, passes null.
        if (app.getAppVerInfo() != null && app.getAppVerInfo().isForce != 1) {//非强制升级，有忽略选项
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {//忽略窗口点击处理
                    startTargetApp(context, launchInfo, app);
                    dialog.dismiss();
                }
            };
        }

        popupUpdateDialog(context, app, appPath, true, onClickListener);
    }

    /**
     * 显示安装或升级对话框
     *
     * @param context         Activity or Service
     * @param appPath         应用路径
     * @param installed       已安装或未安装
     * @param negativeListener 忽略按钮事件监听
     */
    private void popupUpdateDialog(Context context, AppCategoryItem app, String appPath, boolean installed, DialogInterface.OnClickListener negativeListener) {
        AppVerInfo appVerInfo = app.getAppVerInfo();
        // errMsgId stays 0 only when version info exists, its version name is not empty and the
        // network is available. The first failing check, in that order, picks the toast and ends
        // the method.
        int errMsgId = 0;
        if (appVerInfo == null) {
            errMsgId = R.string.appbox_tip_app_cfg_error;
        } else if (TextUtils.isEmpty(appVerInfo.verName)) {
            errMsgId = R.string.appbox_tip_app_cfg_vername_error;
            // note 可以为空
        } else if (!Tools.isNetworkAvailable(context)) {
            errMsgId = R.string.appbox_network_error_to_set_network;
        }
        if (errMsgId != 0) {
            AppUtil.showToast(context, errMsgId);
            return;
        }
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setNewestVersionCode(app.getVersion());
        upgradeInfo.setNewestVersionName(appVerInfo.verName);
        String note;
        // isGetNote records whether the note text is final. It is true when a note is present or
        // when there is no noteUrl. Only a set noteUrl with an empty note yields the loading text
        // and leaves isGetNote false, which later asks AppboxActivity to load the note.
        boolean isGetNote = !TextUtils.isEmpty(appVerInfo.note);
        if (TextUtils.isEmpty(appVerInfo.noteUrl)) {
            note = appVerInfo.note;
            isGetNote = true;
        } else {
            if (!isGetNote) {
                note = context.getString(R.string.appbox_version_note_loading);
            } else {
                note = appVerInfo.note;
            }
        }
        upgradeInfo.setNewestVersionHistory(note);
        // Only the value 1 counts as true for both the beta and the force flag. 0, 2 or any other
        // value gives false.
        upgradeInfo.setBetaFlag(appVerInfo.isBeta == 1 ? true : false);
        upgradeInfo.setForceFlag(appVerInfo.isForce == 1 ? true : false);

        //2. 添加全量包下载信息
        String appurl = getUri(app.getAddress());
        appurl = UrlMacroparameterUtils.replaceMacroParameter(context, appurl);
        if (!TextUtils.isEmpty(appurl)) {
            com.nd.rj.common.incrementalupdates.serverinterface.PackageInfo piFull =
                    new com.nd.rj.common.incrementalupdates.serverinterface.PackageInfo();
            // A dentry address is changed into a download URL. If that fails, no dialog is shown.
            if (appurl.startsWith(DENTRY_PROTOCOL)) {
                try {
                    appurl = CsManager.getDownCsUrlByRangeDen(appurl.substring(DENTRY_PROTOCOL.length(), appurl.length()));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtil.showToast(context, R.string.appbox_tip_app_cfg_url_error);
                    Logger.e(TAG, "dentry地址转换失败：" + app.getAddress());
                    return;
                }
            } else if (!WebViewActivity.isValidUrl(appurl)) {
                AppUtil.showToast(context, R.string.appbox_tip_app_cfg_url_error);
                Logger.e(TAG, "url格式有问题：" + app.getAddress());
                return;
            }
            piFull.setPackageUrl(appurl);
            // MD5 and size come from the version info and describe the full package, whatever URL
            // was resolved above.
            piFull.setPackageMd5(appVerInfo.md5);
            piFull.setPackageSize(appVerInfo.size);
            upgradeInfo.setFullPackageInfo(piFull);
        }

        //3. 添加差分包下载信息
        if (appVerInfo.patch != null) {
            com.nd.rj.common.incrementalupdates.serverinterface.PackageInfo piPatch =
                    new com.nd.rj.common.incrementalupdates.serverinterface.PackageInfo();
            piPatch.setPackageUrl(appVerInfo.patch.url);
            piPatch.setPackageMd5(appVerInfo.patch.md5);
            piPatch.setPackageSize(appVerInfo.patch.size);
            upgradeInfo.setIncrementalPackageInfo(piPatch);
        }
        //-------------------------------------以上是参数设置-------------------------------------

        ManualUpgradeParam manualUpgradeParam = new ManualUpgradeParam();
        manualUpgradeParam.appName = app.getName();
        manualUpgradeParam.appPath = appPath;
        manualUpgradeParam.upgradeInfo = upgradeInfo;
        manualUpgradeParam.appInstalled = installed;

        //全量包没有MD5时，用下载地址和版本号生成
        String otherMD5 = "";
        // No full package is set when the address expands to empty, so that case is skipped.
        if (upgradeInfo.getFullPackageInfo() != null
                && TextUtils.isEmpty(upgradeInfo.getFullPackageInfo().getPackageMd5())) {
            String appurl2 = upgradeInfo.getFullPackageInfo().getPackageUrl();
            int versionCode = upgradeInfo.getNewestVersionCode();
            // Example: URL u with version 5 gives AppUtil.strToMD5(u + "5"), so the value changes
            // whenever either the address or the version code changes.
            otherMD5 = AppUtil.strToMD5(appurl2 + versionCode);
        }
        UpgradeDialog upgradeDialog = UpgradeManager.popupUpgradeDialog(context, manualUpgradeParam, negativeListener, otherMD5);
        // The dialog is tagged with the entry's id, tying it to this app.
        upgradeDialog.setTag(app.getId());
        // Only an AppboxActivity host is asked to load a pending note, and it also becomes the
        // dismiss listener. For other contexts the loading text stays in the dialog.
        if (context instanceof AppboxActivity) {
            AppboxActivity appboxActivity = (AppboxActivity) context;
            if (!isGetNote) {
                appboxActivity.onAsyncLoadVersionNote(app, upgradeDialog);
                upgradeDialog.setOnDismissListener(appboxActivity);
            }
        }
    }

    /**
     * 启动应用
     */
    private void startTargetApp(Context context, PacketLaunchInfo launchInfo, AppCategoryItem pApp) {
        // Resolution order: first the configured view activity, if the package contains it;
        // otherwise the first launcher activity of the package. If neither resolves, a
        // config-error toast is shown instead of a start.
        Intent intent = new Intent();
        String externAppParam = getExternAppParam(context, pApp);
        if (!TextUtils.isEmpty(externAppParam)) {
            intent.putExtra(EXTERN_APP_PARAM, externAppParam);//向应用传递外部参数
        }
        // NEW_TASK is required because the start below may use the application context, which is
        // not an Activity. CLEAR_TOP is set along with it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        //跳转到appbox规定的页面
        if (!TextUtils.isEmpty(launchInfo.view)) {
            intent.setAction(Intent.ACTION_VIEW);
            ComponentName componentName = new ComponentName(launchInfo.pkg, launchInfo.view);
            try {
                // Called only to test existence. NameNotFoundException means the view class is
                // absent, which switches to the launcher-activity fallback.
                pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);//可能会抛出NameNotFoundException异常
                intent.setComponent(componentName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                //请求打开的Activity不存在，改用包的启动界面
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage(launchInfo.pkg);
                // Queries the package's activities that match this intent, and the first match, if
                // any, becomes the component.
                List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                if (apps != null && apps.size() > 0) {
                    ResolveInfo ri = apps.get(0);
                    if (ri != null) {
                        String packageName = ri.activityInfo.packageName;
                        String className = ri.activityInfo.name;
                        ComponentName componentName1 = new ComponentName(packageName, className);
                        intent.setComponent(componentName1);
                    }
                }
            }
        } else {
            //跳转到package的首页主界面
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(launchInfo.pkg);
            List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
            // Same lookup as the fallback above, but with no action set. An empty result leaves
            // the component null.
            if (apps != null && !apps.isEmpty()) {
                ResolveInfo ri = apps.iterator().next();
                if (ri != null) {
                    String packageName = ri.activityInfo.packageName;
                    String className = ri.activityInfo.name;
                    ComponentName cn = new ComponentName(packageName, className);
                    intent.setComponent(cn);
                }
            }
        }

        //Check and start app
        if (intent.getComponent() == null) {
            // launch target package home activity failed
            AppUtil.showToast(context, R.string.appbox_tip_app_cfg_error);
        } else {
            // The application context is preferred, falling back to the given context when
            // getApplicationContext returns null.
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
            securityStartActivity(appContext, intent);
        }
    }

    /**
     * Returns the packet parameter after getUri and macro replacement. With no app or no platform
     * config, the empty string is still sent through macro replacement, and that result becomes
     * the extra.
     */
    @NonNull
    private String getExternAppParam(Context context, AppCategoryItem pApp) {
        String result = "";
        if(pApp != null && pApp.getPlatformCfg() != null) {
            result = getUri(pApp.getPlatformCfg().packetParam);
        }
        result = UrlMacroparameterUtils.replaceMacroParameter(context, result);
        return result;
    }

    /**
     * Declares the same signature that popupUpdateDialog calls on AppboxActivity when a version
     * note still has to be loaded for an open upgrade dialog.
     */
    public interface Callback {
        void onAsyncLoadVersionNote(AppCategoryItem appInfo, UpgradeDialog upgradeDialog);
    }
}
