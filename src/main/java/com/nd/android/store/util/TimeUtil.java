/*
 * Turns millisecond timestamps into display text: a date in a given pattern, or a relative label
 * for list items. An item under 24 hours old gets "just now", minutes-ago or hours-ago, a future
 * item gets only a future label, and anything older gets the default-pattern date. Labels come
 * from localized string resources through the passed Context.
 */
package com.nd.android.store.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.nd.android.store.R;
import com.nd.smartcan.core.restful.LogHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式工具类
 */
public class TimeUtil {

    private final static String TAG             = TimeUtil.class.getSimpleName();

    /**
     * Note the two spaces between the date and the time.
     */
    private final static String DEFAULT_PATTERN = "yyyy-MM-dd  HH:mm";

    /**
     * 86,400,000 ms, which fits in an int.
     */
    private final static int    DAY_IN_MILLIS   = 24 * 60 * 60 * 1000;



    /**
     * 功能描述：转换时间为yyyy-MM-dd HH:mm型日期.
     *
     * @param time
     *            时间戳（毫秒）
     */
    public static String convertTimeToDate(long time) {
        return convertTimeToDate(time, DEFAULT_PATTERN);
    }

    /**
     * 功能描述：根据时间返回日期，根据传入的pattern格式.
     *
     * @param time
     *            时间戳（毫秒）
     * @param pattern
     *            时间模式
     */
    @SuppressLint("SimpleDateFormat")
    public static String convertTimeToDate(long time, String pattern) {
        // Zero and negative timestamps are refused with a warning, so the epoch itself cannot be
        // formatted.
        if (time <= 0) {
            LogHandler.w(TAG, "传入的时间戳参数为非正数,返回空字符串!");
            return "";
        }

        try {
            SimpleDateFormat sdf;
            // A null or empty pattern falls back to the default. An invalid pattern throws
            // IllegalArgumentException, which is caught below and yields "".
            if (TextUtils.isEmpty(pattern)) {
                sdf = new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            }
            Date date = new Date(time);
            return sdf.format(date);
        } catch (Exception e) {
            LogHandler.e(TAG, "时间戳转换出错，原因：e = " + e.getLocalizedMessage());
        }
        return "";
    }


    /**
     * 将时间按需求格式化并添加前缀
     */
    public static String formatListTime(Context context, long mUpdateTime) {
        // Only negative values stop here. Zero is more than a day old and reaches
        // convertTimeToDate, which returns "".
        if(mUpdateTime < 0) {
            return "";
        }

        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mUpdateTime);

        StringBuilder format = new StringBuilder();
        // A future time returns just the prefix string, with no time part.
        if (c.after(now)) {
            format.append(context.getResources().getString(R.string.store_from_future)); // 未来
        }
        else if (((now.getTimeInMillis() - c.getTimeInMillis()) / DAY_IN_MILLIS) == 0) {
            // 同一天
            long temp = (now.getTimeInMillis() - c.getTimeInMillis()) / 1000;
            temp = Math.max(0, temp);
            int _60 = 60;
            int _60_p2 = _60 * _60;
            int _24_m_60 = 24 * _60_p2;
            // Under 60 seconds, the minutes-inner string is formatted with the number 1.
            if (temp < _60) {
                // 刚刚
                return format.append(context.getResources().getString(R.string.store_minutes_inner, 1)).toString();
            }
            else if (temp < _60_p2) {
                // x分钟前
                return format.append(temp / _60).append(context.getResources().getString(R.string.store_minutes_before)).toString();
            }
            else if (temp < _24_m_60) {
                // x小时前
                return format.append(temp / _60_p2).append(context.getResources().getString(R.string.store_hours_before)).toString(); // 小时前
            }
        } else {
            // Elapsed time of 24 hours or more shows the full date in the default pattern.
            format.append(convertTimeToDate(mUpdateTime, DEFAULT_PATTERN));
        }
        return format.toString();
    }

}
