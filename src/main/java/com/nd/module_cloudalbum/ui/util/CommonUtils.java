package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.contentService.ContentService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 公共方法: image addresses of content-service references, server times, emotion text and the
 * sizes of local image files.
 */
public class CommonUtils {

    /** 缩略图尺寸 (album covers, photo grids) */
    public static final int DEFAULT_THUMB_SIZE = 240;
    /** 大图尺寸 */
    public static final int DEFAULT_BIG_SIZE = 960;
    /** 时光轴缩略图尺寸 */
    public static final int TIMELINE_THUMB_SIZE = 160;

    /** 服务端时间格式, e.g. "2016-03-01T08:00:00.000+0800" */
    public static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private static final String DENTRY_SCHEME = "dentry://";

    /** The text of a value, "" for null. */
    public static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** The original-size address of an image src. */
    public static String getImageNormalUrl(String src) {
        return getImageNormalUrl(src, 0);
    }

    /**
     * The address of an image src at a picture size (0: the original): a "dentry://id" src is a file
     * of the content service, other srcs are addresses already.
     */
    public static String getImageNormalUrl(String src, int size) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        if (src.startsWith(DENTRY_SCHEME)) {
            return ContentService.instance.getDownloadPictureUrl(src.substring(DENTRY_SCHEME.length()), size);
        }
        return src;
    }

    /** A server time written in format, null when it can't be read. */
    public static String formatServerTime(String serverTime, SimpleDateFormat format) {
        Date date = parse(serverTime, SERVER_TIME_FORMAT);
        if (date == null) {
            return null;
        }
        synchronized (format) {
            return format.format(date);
        }
    }

    /**
     * A time for people: "HH:mm" today, "MM-dd HH:mm" in this year, else "yyyy-MM-dd HH:mm"; null when
     * time can't be read with pattern.
     */
    public static String format2HumanTime(Context context, String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return null;
        }
        if (DateUtils.isToday(date.getTime())) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    private static Date parse(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Shows text with its emotion codes drawn as their images. */
    public static void setTextWithEmotion(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setText(valueOf(text));
            return;
        }
        int size = (int) textView.getTextSize();
        textView.setText(EmotionManager.getInstance().decode(text, size, size));
    }

    public static int getImageWidth(String path) {
        return bounds(path).outWidth;
    }

    public static int getImageHeight(String path) {
        return bounds(path).outHeight;
    }

    /** The file's size in bytes. */
    public static long getImageSize(String path) {
        return new File(path).length();
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
