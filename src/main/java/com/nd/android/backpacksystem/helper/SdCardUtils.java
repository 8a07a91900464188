/*
 * Resolves storage locations for the backpack module: the external storage root and state, the
 * app's installed APK path, and cache directories. getCacheFolder prefers the external cache and
 * falls back to internal storage when the external one is unmounted or unavailable. It creates a
 * "backpack" subfolder there, and getStorePath builds file paths inside that folder.
 */
package com.nd.android.backpacksystem.helper;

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
     * sdcard根目录
     */
    public static String getSdCardPath() {
        // Returns null rather than a path when external storage isn't mounted.
        boolean exist = isSdCardExist();
        String sdcardDir = null;
        if (exist) {
            sdcardDir = Environment.getExternalStorageDirectory().toString(); // 获取跟目录
        }
        return sdcardDir;

    }

    /**
     * sdcard是否存在
     */
    public static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取安装的apk文件的路径
     * 
     * @param ctx
     * @return
     */
    public static String getInstalledApkPath(Context ctx) {
        // Scans installed applications for this app's own package name; an empty string means no
        // match, or a source file that no longer exists.
        String name = ctx.getPackageName();
        List<ApplicationInfo> packages = ctx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        if (packages != null) {
            for (ApplicationInfo info : packages) {
                if (name.equals(info.packageName)) {
                    String sourceDir = info.sourceDir;
                    File tempFile = new File(sourceDir);
                    if (false == tempFile.exists()) {
                        return "";
                    }
                    return sourceDir;
                }

            }
        }
        return "";
    }

    /**
     * 在sd卡上的缓存目录
     * 
     * @param ctx
     * @return
     */
    public static String getSDCardCacheDir(Context ctx) {

        if (Build.VERSION.SDK_INT >= 8) {
            // A null external cache dir yields an empty string, which getCacheFolder treats as
            // unavailable.
            return null == ctx.getExternalCacheDir() ? "" : makesureFileSepInTheEnd(ctx.getExternalCacheDir().getPath());
        } else {
            // Below API level 8 the path is built by hand and already ends with a slash.
            return isSdCardExist() ? String.format(Locale.getDefault(), Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", ctx.getPackageName()) : "";
        }
    }

    /**
     * 在非sd卡上的内部存储缓存目录
     * 
     * @param ctx
     * @return
     */
    public static String getInternalStoreCacheDir(Context ctx) {
        File dir = ctx.getCacheDir();
        if (dir == null)
            return "";
        return makesureFileSepInTheEnd(dir.getAbsolutePath());
    }

    /**
     * 确保有文件分隔符在结尾
     * 
     * @param strDir
     * @return
     */
    private static String makesureFileSepInTheEnd(String strDir) {
        if (!TextUtils.isEmpty(strDir))
            return strDir.endsWith(File.separator) ? strDir : strDir + File.separator;

        return strDir;
    }

    /**
     * 判断是否本地文件
     * 
     * @param path
     * @return
     */
    public static boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String mntpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A substring test: any path containing the external storage root anywhere counts as
        // local.
        return path.contains(mntpath);
    }
    
    public static String getStorePath(Context ctx, String strFileName, String strFileExt) {
        File dir = getCacheFolder(ctx);
        // Name and extension are joined directly, so the extension needs its dot: "icon" and
        // ".png" give <cache>/backpack/icon.png.
        String strDstFile = new File(dir, strFileName + strFileExt).getAbsolutePath();
        return strDstFile;
    }
    
    /**
     * 得到缓存目录
     * @param ctx
     * @return
     */
    public static File getCacheFolder(Context ctx) {
        String strCacheDir = "";
        if (isSdCardExist()) {
            strCacheDir = getSDCardCacheDir(ctx);
        }// 如果载体不存在和出错，那么就缓存在本地
        // Also covers a mounted card whose cache directory could not be resolved.
        if (TextUtils.isEmpty(strCacheDir)) {
            strCacheDir = getInternalStoreCacheDir(ctx);
        }
        File dir = new File(strCacheDir, "backpack");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
