package com.nd.hy.androd.cache.log.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a log file beside itself.
 */
public final class ZipUtil {

    private static final String TAG = ZipUtil.class.getSimpleName();

    private ZipUtil() {
    }

    /**
     * Writes {@code path + ".zip"} holding the file under its own name.
     *
     * @return the zip's path, or null when the file could not be zipped
     */
    public static String zip(String path) {
        File src = new File(path);
        String zipPath = path + ".zip";
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
             InputStream in = new BufferedInputStream(new FileInputStream(src))) {
            out.putNextEntry(new ZipEntry(src.getName()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.closeEntry();
            return zipPath;
        } catch (IOException e) {
            Log.e(TAG, "cannot zip " + path, e);
            new File(zipPath).delete();
            return null;
        }
    }
}
