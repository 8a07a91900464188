package com.nd.hy.android.ele.exam.utils;

import android.content.Context;

import com.nd.hy.android.ele.exam.R;

import java.util.Locale;

/**
 * How the exam pages show durations.
 */
public class ExamBusinessUtil {

    /**
     * A time in seconds as hours, minutes and seconds, leaving out the leading zero units:
     * 3725 gives "1时2分5秒", 65 gives "1分5秒", 5 gives "5秒".
     */
    public static String formatRemainTime(Context context, long second) {
        if (second < 0) {
            second = 0;
        }
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        long sec = second % 60;
        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(hour).append(context.getString(R.string.hyee_time_hour));
        }
        if (hour > 0 || minute > 0) {
            builder.append(minute).append(context.getString(R.string.hyee_time_minute));
        }
        builder.append(sec).append(context.getString(R.string.hyee_time_second));
        return builder.toString();
    }

    /**
     * A ranking's cost time in seconds as "mm:ss", or "h:mm:ss" from an hour on; 0 gives "-".
     */
    public static String calculateCostTime(int second) {
        if (second <= 0) {
            return "-";
        }
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, sec);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, sec);
    }
}
