/*
 * Builds the played/total time label, from either preformatted strings or millisecond values
 * written by formatTime(long).
 */
package com.nd.sdp.ele.android.video.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.Locale;

/**
 * 播放时间的文字：当前位置与总时长，如 "01:05 / 12:30"
 */
public class StringFormat {

    /** The played and whole times, already written out, joined by the separator. */
    public static SpannableStringBuilder formatTime(Context context, String position, String duration, String separator) {
        return new SpannableStringBuilder().append(position).append(separator).append(duration);
    }

    public static SpannableStringBuilder formatTime(Context context, long position, long duration, String separator) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(formatTime(position)).append(separator).append(formatTime(duration));
        return builder;
    }

    /**
     * 毫秒转为 mm:ss，一小时以上为 h:mm:ss
     */
    public static String formatTime(long millis) {
        // Negative input clamps to zero and leftover milliseconds are dropped, so 3723999 ms is
        // 3723 s.
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // Hours appear only from one hour up and are not padded: 3723 s gives 1:02:03, while 65 s
        // gives 01:05.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
