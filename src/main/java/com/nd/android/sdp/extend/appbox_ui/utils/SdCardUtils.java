/*
 * Resolves storage paths for the running app: the external storage root, the app's own APK,
 * external and internal cache directories, and whether a given path lies under external storage.
 * Every method is static and stateless. Failures are reported as null (getSdCardPath) or an empty
 * string (the APK and cache getters) rather than as exceptions. The cache getters pass their
 * results through makesureFileSepInTheEnd so callers can append a file name directly.
 */
package com.nd.android.sdp.extend.appbox_ui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SdCardUtils {

    /**
     * 获取sd卡路径，如果没有SD卡，返回null
     * @return
     */
    public static String getSdCardPath(){
        // Returns null when storage is not mounted, so callers must check before concatenating;
        // the result always ends with the platform separator.
        if(isSdCardExist()){
            File sdDir = Environment.getExternalStorageDirectory();
            return sdDir.toString() + File.separator;
        }
        return null;
    }

    /**
     * 判断SD卡是否存在
     * @return
     */
    public static boolean isSdCardExist(){
        // Exact equality with MEDIA_MOUNTED means a read-only mount, a removed card or a shared
        // card all count as absent.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }

    /**
     * 获取自己的apk路径
     * @param ctx
     * @return
     */
    public static String getInstalledApkPath(Context ctx) {
        String pkgPack = ctx.getPackageName();
        PackageManager pm = ctx.getPackageManager();
        // Scans every installed application for the entry whose packageName matches this context's
        // package; the result is that entry's sourceDir, or "" when no entry matches.
        List<ApplicationInfo> selfApp = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        String strAppPath = "";
        if(selfApp != null)
        {
            for (ApplicationInfo appInfo : selfApp) {
                if (pkgPack.equals(appInfo.packageName)) {
                    strAppPath = appInfo.sourceDir;
                    File fApk = new File(strAppPath);
                    // A sourceDir that does not exist on disk is reported as "", the same as not
                    // found, so callers test only for an empty string.
                    if(!fApk.exists())
                    {
                        strAppPath="";
                    }
                    break;
                }
            }
        }

        return strAppPath;
    }

    /**
     * 获取sd卡缓存区
     * @param ctx
     * @return
     */
    public static String getSDCardCacheDir(Context ctx) {
        String strPath = "";
        // On FROYO (API 8) and later the platform supplies the directory, but it can be null when
        // external storage is unavailable. Older builds assemble the path by hand, e.g. root
        // "/mnt/sdcard" and package "a.b.c" give "/mnt/sdcard/Android/data/a.b.c/cache/".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            File fDir = ctx.getExternalCacheDir();
            if(fDir == null)
            {
                strPath = "";
            }
            else
            {
                strPath = makesureFileSepInTheEnd(fDir.getPath());
            }
        }
        else
        {
            if (!isSdCardExist()) {
                strPath = "";
            }
            else {
                // The template already ends in a separator, so this branch skips
                // makesureFileSepInTheEnd.
                String cacheDir = "/Android/data/%s/cache/";
                cacheDir = Environment.getExternalStorageDirectory() + cacheDir;
                strPath = String.format(Locale.getDefault(), cacheDir, ctx.getPackageName());
            }
        }

        return strPath;
    }

    public static String getInternalStoreCacheDir(Context ctx) {
        String strPath = "";
        File fCacheDir = ctx.getCacheDir();
        // A null cache dir yields ""; otherwise the absolute path gains a trailing separator.
        if(fCacheDir == null)
        {
            strPath = "";
        }
        else {
            strPath = makesureFileSepInTheEnd(fCacheDir.getAbsolutePath());
        }
        return strPath;
    }


    /**
     * Appends the separator only to a non-empty path that lacks one: "/data/cache" becomes
     * "/data/cache/", while "/data/cache/" and "" come back unchanged.
     */
    private static String makesureFileSepInTheEnd(String strDir)
    {
        String strPath = strDir;
        if(!TextUtils.isEmpty(strPath) && !strPath.endsWith(File.separator))
        {
            strPath = strPath + File.separator;
        }

        return strPath;
    }

    /**
     * 是否是本地文件
     * @param path
     * @return
     */
    public static boolean isLocalFile(String path){

        // Null or empty input is never local. Otherwise this is a substring test, so the storage
        // root may appear anywhere in the path, not just as a prefix.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        String mntpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.contains(mntpath);
    }
}
