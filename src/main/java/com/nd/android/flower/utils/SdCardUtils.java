/*
 * Resolves storage paths on external or internal storage. getStorePath prefers the external app
 * cache when storage is mounted and falls back to the internal cache, then places files in a
 * backpack subfolder. The cache-directory helpers return an empty string instead of null when no
 * directory is found, and add a trailing separator to found paths.
 */
package com.nd.android.flower.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 获取SDCard路径
 */
public class SdCardUtils {

    public static String getSdCardPath() {
        boolean exist = isSdCardExist();
        String sdDir = null;
        // Returns null, not an empty string, when external storage is not mounted.
        if (exist) {
            sdDir = Environment.getExternalStorageDirectory().toString();
        }
        return sdDir;
    }
    
    public static boolean isSdCardExist(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 取安装后的apk文件路径
     * @return
     */
    public static String getInstalledApkPath(Context ctx)
    {
        String ret = "";
        String packageName = ctx.getPackageName();
        PackageManager pManager = ctx.getPackageManager();
        // Scans every installed application for this package's entry; no match, or a source file
        // that does not exist, gives an empty string.
        List<ApplicationInfo> lstPackageInfo = pManager.getInstalledApplications(PackageManager.GET_META_DATA);
        if (lstPackageInfo != null)
        {
            for (ApplicationInfo packageInfo : lstPackageInfo)
            {
                if (packageName.equals(packageInfo.packageName))
                {
                    ret = packageInfo.sourceDir;
                    File file = new File(ret);
                    if (!file.exists()){
                        ret = "";
                    }
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * 取SD卡Android缓存目录
     * @param ctx
     * @return
     */
    public static String getSDCardCacheDir(Context ctx)
    {
        // From Froyo on, the platform supplies the app's external cache dir; older versions build
        // the path under external storage by hand, already ending in a slash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            if(ctx.getExternalCacheDir()==null)
                return "";
            else
               return makesureFileSepInTheEnd(ctx.getExternalCacheDir().getPath());
        }
        else
        {
            if (!isSdCardExist())
                return "";
            return String.format(Locale.getDefault(), Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", ctx.getPackageName());
        }
    }
    
    /**
     * 内部存储的缓存目录
     * @param ctx
     * @return
     */
    public static String getInternalStoreCacheDir(Context ctx){
    	File fCacheDir = ctx.getCacheDir();
    	if(fCacheDir==null)
    		return "";
    	return makesureFileSepInTheEnd(fCacheDir.getAbsolutePath());
    }
    
    /**
     * Null or empty input comes back unchanged; "/a/b" becomes "/a/b/".
     */
    private static String makesureFileSepInTheEnd(String strDir){
    	if(!TextUtils.isEmpty(strDir)){
    		if(!strDir.endsWith(File.separator))
    			strDir+= File.separator;
    	}
    	
    	return strDir;
    }
    
    public static boolean isLocalFile(String path){
    	boolean isLocal = false;
    	if(TextUtils.isEmpty(path))
    		return isLocal;
    	String mntpath = Environment.getExternalStorageDirectory().getAbsolutePath();
    	// A substring test, so any path containing the external storage root anywhere counts as
    	// local.
    	isLocal = path.contains(mntpath);
    	return isLocal;
    }
    
    //获取存储目录
	public static String getStorePath(Context context, String fileName, String ext) {
		String strCacheDir = "";
		if (isSdCardExist()) {
			strCacheDir = getSDCardCacheDir(context);
		}

		// Reached when storage is unmounted or the external cache dir is not available.
		if (TextUtils.isEmpty(strCacheDir)) {
			strCacheDir = getInternalStoreCacheDir(context);
		}

		// Creates the backpack folder on first use; ext is appended directly, so "a" and ".png"
		// give .../backpack/a.png.
		File dir = new File(strCacheDir, "backpack");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return new File(dir, fileName + ext).getAbsolutePath();
	}

}
