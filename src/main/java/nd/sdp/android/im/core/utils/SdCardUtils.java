/*
 * Static helpers for external storage paths: checking whether storage is mounted, getting its
 * root, finding this app's installed APK file, and building an external cache directory that ends
 * with a separator. Failures come back as null from getSdCardPath but as an empty string from the
 * other path methods, so callers must check for the right value.
 */
package nd.sdp.android.im.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class SdCardUtils {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private SdCardUtils() {

    }

    /**
     * 获取外置SD卡目录路径
     */
    public static String getSdCardPath() {
        // 判断SD卡是否存在
        boolean sdCardExist = isSdCardExist();
        // Storage that is absent or not mounted yields null instead of a path.
        if (sdCardExist) {
            // 获取根目录
            File sdDir = Environment.getExternalStorageDirectory();
            // 字符串
            return sdDir.toString();
        }
        return null;
    }

    /**
     * SD卡是否存在
     */
    public static boolean isSdCardExist() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as absent.
        return Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取已安装App的路径
     */
    public static String getInstalledApkPath(Context ctx){
        String packageName = ctx.getPackageName();
        // Every installed application is scanned, so the cost grows with the number of installed
        // apps.
        List<ApplicationInfo> installedPackages = ctx.getPackageManager()
                .getInstalledApplications(PackageManager.GET_META_DATA);
        if (null == installedPackages) {
            return "";
        }

        ApplicationInfo packageInfo;
        for (int i = 0; i < installedPackages.size(); i++) {
            packageInfo = installedPackages.get(i);
            // The first entry whose package name matches this app's decides the result.
            if (packageName.equals(packageInfo.packageName)) {
                String apkPath = packageInfo.sourceDir;
                File file = new File(apkPath);
                // A listed source path whose file no longer exists yields "" rather than the stale
                // path.
                if (!file.exists()) {
                    return "";
                } else {
                    return apkPath;
                }
            }
        }
        return "";
    }

    /**
     * 获取SdCard缓存路径，并以"/"  结尾.
     * @return  可能为空字符串
     */
    public static String getSDCardCacheDir(Context ctx){
        // getExternalCacheDir can return null when storage is unavailable, which gives "";
        // otherwise the path gets a trailing separator.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            return ctx.getExternalCacheDir() == null ? "" : makesureFileSepInTheEnd(ctx
                    .getExternalCacheDir().getPath());
        } else {
            if (!isSdCardExist()) {
                return "";
            }
            // For root /mnt/sdcard and package com.example.app this gives
            // "/mnt/sdcard/Android/data/com.example.app/cache/", which already ends with a slash.
            return String.format(Locale.getDefault(), Environment.getExternalStorageDirectory()
                    + "/Android/data/%s/cache/", ctx.getPackageName());
        }
    }

    /**
     * 确保fileSep必须在末尾.
     */
    private static String makesureFileSepInTheEnd(final String strDir) {
        // "/a/cache" becomes "/a/cache/", while an empty string or a path that already ends with
        // the separator is returned unchanged.
        if (!TextUtils.isEmpty(strDir) && !strDir.endsWith(File.separator)) {
            return strDir + File.separator;
        }
        return strDir;
    }
}
