/*
 * Offers static helpers for the download core. They report free space on external storage, check
 * whether that storage is mounted, read a text file into a string and sum file sizes under a path.
 * The methods share no state and can be called in any order, and each one queries the file system
 * or Environment again on every call.
 */
package com.nd.hy.android.download.core.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.activeandroid.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
    private FileUtil() {
    }

    /**
     * Returns free bytes as available blocks times block size on the external storage root. It
     * returns 0 when StatFs throws a RuntimeException, so a caller cannot tell a failure from a
     * full card.
     */
    public static long getAvailableStorage() {

        String storageDirectory = Environment.getExternalStorageDirectory().toString();
        long availableSpare = 0L;
        try {
            StatFs stat = new StatFs(storageDirectory);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableSpare = stat.getAvailableBlocksLong() *
                        stat.getBlockSizeLong();
            } else {
                // Before API 18 only the int getters exist, so each value is widened to long
                // before multiplying. For example, 1,000,000 blocks of 4096 bytes gives
                // 4,096,000,000, which is past the int maximum of 2,147,483,647.
                availableSpare = (long) stat.getAvailableBlocks() *
                        (long) stat.getBlockSize();
            }
        } catch (RuntimeException ex) {
        }

        return availableSpare;

    }

    public static boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断外部存储是否已挂载
     */
    public static boolean isSdCardWritable() {
        // Performs the same mounted-state check as isSDCardPresent. A card mounted read-only
        // reports a different state, so this returns false for it.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * A null path or a directory is rejected with FileNotFoundException, and a missing file makes
     * the FileInputStream constructor throw the same type. Each line is rejoined with a single \n
     * after it, so the content "a\r\nb" comes back as "a\nb\n".
     */
    public static String readFileData(String localFilePath) throws IOException {
        if (localFilePath == null) {
            throw new FileNotFoundException();
        }

        File file = new File(localFilePath);
        if (file.isDirectory()) {
            throw new FileNotFoundException();
        }

        StringBuffer content = new StringBuffer();
        InputStream in = new FileInputStream(file);
        if (in != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            try {
                String line;
                while (true) {
                    line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    content.append(line).append("\n");
                }
            } finally {
                IOUtils.closeQuietly(bufferedReader);
                IOUtils.closeQuietly(inputStreamReader);
                IOUtils.closeQuietly(in);
            }

        }

        return content.toString();
    }

    /**
     * 得到文件大小
     */
    public static long getFileSize(File file) {

        // Recurses through directories and adds up the length of every regular file, while a
        // missing path yields 0. For example, a folder holding files of 10 and 20 bytes plus a
        // subfolder with a 5-byte file gives 35.
        long size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                // listFiles() can return null for an unreadable directory, which then counts as empty.
                File[] child = file.listFiles();
                if (child != null) {
                    for (File temp : child) {
                        size += getFileSize(temp);
                    }
                }
            } else {
                size = file.length();
            }
        }
        return size;
    }
}
