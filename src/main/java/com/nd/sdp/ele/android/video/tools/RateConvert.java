/*
 * Formats a download rate and a buffering percentage as short display text.
 */
package com.nd.sdp.ele.android.video.tools;

import android.content.Context;

import java.util.Locale;

/**
 * 缓冲进度与下载速率的文字
 */
public class RateConvert {

    /**
     * @param rate 每秒的字节数
     */
    public static String format(Context context, float rate) {
        // From 1048576 bytes per second it shows one-decimal MB/s (1572864 gives 1.5MB/s), below
        // that whole KB/s (2048 gives 2KB/s).
        if (rate >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB/s", rate / (1024 * 1024));
        }
        return String.format(Locale.US, "%.0fKB/s", rate / 1024);
    }

    /**
     * @param percent 0 到 100
     */
    public static String formatProgress(Context context, float percent) {
        return String.format(Locale.US, "%d%%", (int) percent);
    }
}
