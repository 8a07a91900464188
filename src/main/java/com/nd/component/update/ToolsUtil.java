/*
 * Helpers for the update download: local paths for full packages and patch packages, network
 * checks through ConnectivityManager, checking a downloaded file against VersionInfo.md5, building
 * a full package from a patch, and a local broadcast that asks the main container to exit. Every
 * path comes from getUpdateDir, which prefers the external app files directory and falls back to
 * internal storage when external storage is unavailable.
 */
package com.nd.component.update;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.component.MainContainerActivity;
import com.nd.component.R;
import com.nd.sdp.android.increment.PatchUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.update.VersionInfo;

import java.io.File;

/**
 * 升级下载用到的工具：安装包/差分包的本地路径、网络状态、文件校验、退出应用
 */
public final class ToolsUtil {

    private static final String TAG = "ToolsUtil";
    private static final String UPDATE_DIR = "update";

    private ToolsUtil() {
    }

    private static File getUpdateDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, UPDATE_DIR);
        // A failed mkdirs is only logged; the directory path is returned either way.
        if (!dir.exists() && !dir.mkdirs()) {
            LogHandler.w(TAG, "创建升级目录失败 " + dir);
        }
        return dir;
    }

    /**
     * 完整安装包的本地路径：update/包名_版本号.apk
     */
    public static String getLocalPathFromVersion(Context context, VersionInfo info) {
        // Example: package com.a with version_code 12 gives com.a_12.apk inside the update
        // directory; the patch path differs only in its .patch ending.
        return new File(getUpdateDir(context), info.package_name + "_" + info.version_code + ".apk").getAbsolutePath();
    }

    /**
     * 差分包的本地路径：update/包名_版本号.patch
     */
    public static String getLocalPatchFromVersion(Context context, VersionInfo info) {
        return new File(getUpdateDir(context), info.package_name + "_" + info.version_code + ".patch").getAbsolutePath();
    }

    /**
     * 下载地址中的文件名(去掉查询参数)
     */
    public static String getFilenameFromURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // Example: "a/b/app.apk?t=1" becomes "app.apk". A url with no slash comes back whole,
        // because lastIndexOf gives -1 and the substring starts at 0.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 安装包存在，且有md5时与之相符
     */
    public static boolean isFileExist(String path, VersionInfo info) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        // When no md5 is expected, any existing regular file counts as valid; otherwise the result
        // of MD5Helper is compared with it, ignoring case.
        if (info == null || TextUtils.isEmpty(info.md5)) {
            return true;
        }
        return info.md5.equalsIgnoreCase(MD5Helper.getFileMD5(file));
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only for a connected Wi-Fi network; mobile data, or an active network that is not
        // yet connected, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 有网络时返回 true，否则提示网络不可用
     */
    public static boolean checkNetwork(Context context) {
        if (isNetworkConnected(context)) {
            return true;
        }
        // The user sees the toast here, so callers can simply stop when this returns false.
        Toast.makeText(context, R.string.maincomponent_network_unavailable, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 用差分包拼出新安装包(PatchUtils)，成功时返回新安装包路径；失败时返回 null，调用方随即下载完整安装包。
     */
    public static String patch(Context context, VersionInfo info) {
        // The patch output goes to the same path that getLocalPathFromVersion gives, which is
        // where isFileExist looks for the full package.
        String newApk = getLocalPathFromVersion(context, info);
        if (PatchUtils.patch(context, getLocalPatchFromVersion(context, info), newApk)) {
            return newApk;
        }
        LogHandler.w(TAG, "差分包合成失败，改为下载完整安装包 " + getLocalPatchFromVersion(context, info));
        return null;
    }

    /**
     * 通知主容器关闭并退出应用
     */
    public static void sendExitApplicationBroadcast(Context context) {
        // Sent as a local broadcast, so only receivers registered with LocalBroadcastManager in
        // this process get ACTION_EXIT_APPLICATION.
        LocalBroadcastManager.getInstance(context)
                             .sendBroadcast(new Intent(MainContainerActivity.ACTION_EXIT_APPLICATION));
    }
}
