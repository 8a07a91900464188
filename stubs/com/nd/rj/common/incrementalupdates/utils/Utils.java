package com.nd.rj.common.incrementalupdates.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the incremental-update SDK's Utils: the installed package's path and a file's md5.
 */
public final class Utils {
    private Utils() {
    }

    /** The installed package's path, or "" when it can't be found. */
    public static String getInstalledApkPath(Context ctx) {
        ApplicationInfo info = ctx.getApplicationInfo();
        return info != null && info.sourceDir != null && new File(info.sourceDir).exists() ? info.sourceDir : "";
    }

    /** Lowercase hex md5 of a file, or null when it can't be read. */
    public static String getFileMD5(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
