/*
 * Storage and file helpers: free bytes on primary external storage, whether that storage is
 * mounted, the text of a file read line by line, and the recursive byte size of a file or
 * directory tree.
 */
package com.nd.sdp.ele.android.download.core.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.nd.hy.android.commons.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@SuppressWarnings("deprecation")
public class FileUtil {

    private FileUtil() {
    }

    public static long getAvailableStorage() {
        String storageDirectory = Environment.getExternalStorageDirectory().toString();
        long availableSize = 0;
        try {
            final StatFs stat = new StatFs(storageDirectory);
            // From API 18 the long getters are used; older devices only have int getters, which
            // are cast to long before multiplying so large volumes do not overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableSize = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                availableSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            }
        } catch (RuntimeException ex) {
            // ignore
        }
        // Stays 0 when StatFs throws, so 0 means either no free space or an unreadable volume.
        return availableSize;
    }

    public static boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Same check as isSDCardPresent; a read-only mount reports a different state and so yields
     * false here too.
     */
    public static boolean isSdCardWritable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String readFileData(String localFilePath) throws IOException {

        // A null path and a directory path both raise FileNotFoundException, so callers see one
        // failure type.
        if (null == localFilePath) {
            throw new FileNotFoundException();
        }

        File file = new File(localFilePath);
        if (!file.isDirectory()) {
            StringBuffer content = new StringBuffer();
            InputStream in = new FileInputStream(file);

            if (in != null) {

                InputStreamReader inputStreamReader = null;

                inputStreamReader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                try {
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        // readLine drops each line terminator and one newline is appended per
                        // line, so the result uses newline endings throughout and ends with one
                        // unless the file is empty.
                        content.append(line).append("\n");
                    }

                } finally {
                    IOUtils.silentlyClose(bufferedReader);
                    IOUtils.silentlyClose(inputStreamReader);
                    IOUtils.silentlyClose(in);
                }
            }
            return content.toString();
        } else {
            throw new FileNotFoundException();
        }

    }
    /**
     * Returns 0 for a missing path, the length of a plain file, or the sum over a directory tree;
     * a folder holding files of 100 and 200 bytes plus a subfolder with 50 bytes gives 350.
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            if(file.isDirectory()) {
                File[] child = file.listFiles();
                for (File temp : child) {
                    size += getFileSize(temp);
                }
            } else {
                size = file.length();
            }
        }

        return size;
    }
}
