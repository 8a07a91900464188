package com.nd.module_emotionmall.ui.util;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the module.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** Deletes the folder with everything in it; nothing happens for an empty path. */
    public static void delFolder(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return;
        }
        delete(new File(folderPath));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The extension of the file name without the dot ("gif" for "a/b.gif"); "" when it has none. */
    public static String getFileExtensionName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }
}
