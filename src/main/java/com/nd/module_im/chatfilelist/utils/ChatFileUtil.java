/*
 * Helpers for chat file lists. They take a file name from a path, format a millisecond time, turn
 * a dentry id into a download URL through ContentService, and test whether a path, a name or a
 * Dentry has an extension in CNF_FILE_EXTENSIONS. The path and Dentry checks both reduce to
 * isCnfVisibleFileByName.
 */
package com.nd.module_im.chatfilelist.utils;

import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.smartcan.content.model.Dentry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天文件的辅助：文件名、显示时间、下载标识，以及会议里可放的文件（文档与图片）
 */
public final class ChatFileUtil {
    /** 会议中可上传、可见的文件的扩展名 */
    private static final String[] CNF_FILE_EXTENSIONS = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt",
            "jpg", "jpeg", "png", "gif", "bmp"};

    private ChatFileUtil() {
    }

    public static String getNameFromPath(String path) {
        // A null or empty path gives an empty name, which isCnfVisibleFileByName then rejects.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // getName keeps the text after the last separator, so "a/b/report.pdf" gives "report.pdf".
        return new File(path).getName();
    }

    /** 文件时间（毫秒）的显示文字 */
    public static String getChatFileShowTime(long time) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // result uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** 下载回调里标识一个文件的下载地址 */
    public static String makeDownloadModuleIdFromUrl(String dentryId) {
        return ContentService.instance.getDownloadFileUrl(dentryId);
    }

    public static boolean isCnfSupportFile(String filePath) {
        return isCnfVisibleFileByName(getNameFromPath(filePath));
    }

    public static boolean isCnfVisibleFileByName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        int dot = fileName.lastIndexOf('.');
        // A name with no dot, or one that ends in a dot such as "notes.", has no extension and is
        // rejected.
        if (dot < 0 || dot == fileName.length() - 1) {
            return false;
        }
        // Only the text after the last dot counts, so "a.tar.gz" yields "gz". Lower-casing with
        // Locale.ENGLISH lets "REPORT.PDF" match "pdf" whatever the device locale is.
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        for (String supported : CNF_FILE_EXTENSIONS) {
            if (supported.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCnfVisibleFile(Dentry dentry) {
        // A null dentry counts as not visible instead of throwing.
        return dentry != null && isCnfVisibleFileByName(dentry.getName());
    }
}
