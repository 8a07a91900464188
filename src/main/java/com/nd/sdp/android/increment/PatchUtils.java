/*
 * Rebuilds a new APK from a patch with the native applyPatch. The three-argument patch copies the
 * installed APK of this app next to the patch file, then hands that copy to the four-argument
 * patch. That method checks its inputs again, runs the native call and deletes both inputs. Each
 * step logs a warning and returns false on failure, so callers only see a boolean.
 */
package com.nd.sdp.android.increment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class PatchUtils {
    private PatchUtils() {
    }

    public static String getInstalledApkPath(Context context) {
        String packageName = context.getPackageName();
        // Scans the installed applications for this package. A missing entry or a missing APK file
        // both yield the empty string, which patch treats as failure.
        List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(128);
        if (installedApplications != null) {
            for (ApplicationInfo applicationInfo : installedApplications) {
                if (packageName.equals(applicationInfo.packageName)) {
                    String sourceDir = applicationInfo.sourceDir;
                    File apkFile = new File(sourceDir);
                    return apkFile.exists() ? sourceDir : "";
                }
            }
            return "";
        }
        return "";
    }

    public static boolean isSdCanWrite() {
        // True only when the external storage state is exactly "mounted", so a read-only mount
        // also counts as not writable.
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * The parent folders are created first so the output stream can open. The output stream opens
     * in overwrite mode, so an existing target is replaced even when rewrite is false.
     */
    public static void copyFile(File fromFile, File toFile, boolean rewrite) throws IOException {
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }
        FileInputStream fileInputStream = new FileInputStream(fromFile);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(toFile);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = fileInputStream.read(buffer);
                // read returns -1 at end of stream, which ends the copy. The return inside the try
                // still runs the finally block, which closes both streams.
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } finally {
            try {
                fileInputStream.close();
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
        }
    }

    /**
     * Requires a context, a non-empty patch path and a non-empty output path, writable external
     * storage and a loaded native library. Any unmet condition returns false without touching
     * files.
     */
    public static boolean patch(Context context, String patchPath, String newApkPath) {
        if (context != null && !TextUtils.isEmpty(patchPath) && !TextUtils.isEmpty(newApkPath)) {
            if (!isSdCanWrite()) {
                Logger.w("PatchUtils", "sdcard can not write");
                return false;
            } else if (!AppFactoryApplyPatch.canUseNative()) {
                Logger.w("PatchUtils", "can not use AppFactoryApplyPatch!!!");
                return false;
            } else {
                File patchFile = new File(patchPath);
                if (!patchFile.exists()) {
                    Logger.w("PatchUtils", "patch error:补丁包不存在!");
                    return false;
                }
                String installedApkPath = getInstalledApkPath(context);
                if (TextUtils.isEmpty(installedApkPath)) {
                    Logger.w("PatchUtils", "patch error: 获取系统安装包失败！");
                    return false;
                }
                File installedApk = new File(installedApkPath);
                // The copy goes into the patch file's folder under the installed APK's file name.
                // For example, a patch at /sdcard/up/a.patch and an APK at /data/app/x/base.apk
                // give /sdcard/up/base.apk.
                File oldApkFile = new File(patchFile.getParent(), installedApk.getName());
                if (oldApkFile.exists()) {
                    oldApkFile.delete();
                }
                try {
                    copyFile(installedApk, oldApkFile, true);
                    // The delegate deletes this copy and the patch file whether patching succeeds
                    // or fails.
                    return patch(context, oldApkFile.getAbsolutePath(), patchPath, newApkPath);
                } catch (IOException e) {
                    Logger.w("PatchUtils", "patch error: " + e.getMessage());
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Repeats the checks of the three-argument overload because this one is also public and also
     * requires the old APK to exist.
     */
    public static boolean patch(Context context, String oldApkPath, String patchPath, String newApkPath) {
        if (context != null && !TextUtils.isEmpty(patchPath) && !TextUtils.isEmpty(newApkPath) && !TextUtils.isEmpty(oldApkPath)) {
            if (!isSdCanWrite()) {
                Logger.w("PatchUtils", "sdcard can not write");
                return false;
            } else if (!AppFactoryApplyPatch.canUseNative()) {
                Logger.w("PatchUtils", "can not use AppFactoryApplyPatch!!!");
                return false;
            } else {
                File patchFile = new File(patchPath);
                if (!patchFile.exists()) {
                    Logger.w("PatchUtils", "patch error:补丁包不存在!");
                    return false;
                }
                File oldApkFile = new File(oldApkPath);
                if (!oldApkFile.exists()) {
                    Logger.w("PatchUtils", "patch error:旧apk包不存在!");
                    return false;
                }
                File newApkFile = new File(newApkPath);
                // Removes any earlier output so the native call writes a fresh file.
                if (newApkFile.exists()) {
                    newApkFile.delete();
                }
                try {
                    // Any nonzero native result is turned into an IOException so that it shares
                    // the cleanup path of the catch block.
                    if (AppFactoryApplyPatch.applyPatch(oldApkFile.getAbsolutePath(), patchFile.getAbsolutePath(), newApkFile.getAbsolutePath()) != 0) {
                        throw new IOException("apply patch failed");
                    }
                    patchFile.delete();
                    oldApkFile.delete();
                    return true;
                } catch (Exception e) {
                    // Failure also deletes the patch file and the old APK, so a retry needs a new
                    // patch download.
                    patchFile.delete();
                    oldApkFile.delete();
                    Logger.w("PatchUtils", "patch error: " + e.getMessage());
                    return false;
                }
            }
        }
        return false;
    }
}
