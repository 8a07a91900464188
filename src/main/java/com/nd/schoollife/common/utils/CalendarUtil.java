/*
 * Formats millisecond timestamps as text. getFormatDate applies a SimpleDateFormat pattern,
 * defaulting to minute precision. getFriendTime picks a relative phrase or a date based on how
 * long ago the time was. getFriendTime reads the given time's fields and then the current year
 * through one Calendar, so the current-time fields must be read after its second setTimeInMillis.
 */
package com.nd.schoollife.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.dependency.nd.com.forumui.R;

/**
 * 时间处理类
 * <p>此类提供时间处理的相关方法</>
 *    时间格式转换、友好时间等
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * 时间格式化
     * <br>
     * 将长整型时间转换为指定格式字符串
     * @param times 长整型时间(毫秒)
     * @param dateformat 时间格式，例如yyyy-MM-dd
     * @return 格式化后的时间字符串，时间为0时返回空字符串
     */
    public static String getFormatDate(long times, String dateformat) {
        // A zero timestamp is treated as unset and yields an empty string, while negative values
        // are still formatted.
        if (times == 0) {
            return "";
        }

        // 如果没有指定日期格式，则默认返回到分钟： yyyy-MM-dd HH:mm
        if (TextUtils.isEmpty(dateformat)) {
            dateformat = "yyyy-MM-dd HH:mm";
        }

        final Date date = new Date(times);
        // A new formatter is built on each call, using the default locale and time zone; an
        // invalid pattern makes its constructor throw IllegalArgumentException.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat);
        return dateFormat.format(date);
    }

    /**
     * 设置友好时间
     * @param context 上下文
     * @param time 长整型时间(毫秒)
     * @return 友好时间字符串
     */
    public static String getFriendTime(final Context context, final long time) {
        final long CURRENT_TIME = System.currentTimeMillis();
        final long OFFSET = CURRENT_TIME - time;
        final long MINUTE = 60 * 1000;
        final long HOUR = 60 * MINUTE;
        final long DAY = 24 * HOUR;
        final Calendar CALENDAR = Calendar.getInstance();
        CALENDAR.setTimeInMillis(time);
        final int YEAR = CALENDAR.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January becomes 1 for display.
        final int MONTH = CALENDAR.get(Calendar.MONTH) + 1;
        final int DAY_OF_MONTH = CALENDAR.get(Calendar.DAY_OF_MONTH);
        final int HOUR_OF_DAY = CALENDAR.get(Calendar.HOUR_OF_DAY);
        final int MIUTE = CALENDAR.get(Calendar.MINUTE);

        String time_String = "";

        // Reuses the same Calendar for the current time; the given time's fields were captured
        // above, and later reads, including the two-day step back, see now.
        CALENDAR.setTimeInMillis(CURRENT_TIME);
        final int YEAR_CUR = CALENDAR.get(Calendar.YEAR);

        if (OFFSET < -5000L) { // 如果是未来时间(允许5秒误差)则返回原时间
            final String sWarningString = context.getString(R.string.forum_time_year_month_day);
            time_String = String.format(sWarningString, YEAR, MONTH, DAY_OF_MONTH);
        } else if (OFFSET < MINUTE) {
            // Covers from 5 seconds in the future up to just under a minute ago, so slight clock
            // skew reads as just now.
            time_String = context.getString(R.string.forum_just_minute);
        } else if (OFFSET < HOUR) {
            final String sWarningString = context.getString(R.string.forum_time_minute);
            // Integer division truncates, so an offset of 150000 ms gives 2 minutes.
            time_String = String.format(sWarningString, OFFSET / MINUTE);
        } else if (OFFSET < DAY) {
            final String sWarningString = context.getString(R.string.forum_time_hour);
            time_String = String.format(sWarningString, OFFSET / HOUR);
        } else if (OFFSET < 2 * DAY) {
            // 一天后-兩天內
            final int CURRENT_DAY_OF_MONTH = CALENDAR.get(Calendar.DAY_OF_MONTH);
            String sWarningString = "";
            // Steps the current date back two calendar days, so month boundaries are handled;
            // only a time on that date reads as the day before yesterday.
            CALENDAR.add(Calendar.DAY_OF_MONTH, -2);
            // Only day-of-month is compared, since an offset between one and two days always lands
            // on one of two consecutive dates. Example: now is 10:00 on the 5th and the time is
            // 08:00 on the 4th (26 h), so the 3rd differs from 4 and it reads yesterday; a time of
            // 20:00 on the 3rd (38 h) matches and reads as the day before yesterday.
            if (CALENDAR.get(Calendar.DAY_OF_MONTH) != DAY_OF_MONTH) {
                sWarningString = context.getString(R.string.forum_time_hour_minute_yesterday);
            } else {
                sWarningString = context.getString(R.string.forum_time_hour_minute_before_yesterday);
            }

            time_String = String.format(sWarningString, HOUR_OF_DAY, MIUTE);
        } else if (YEAR != YEAR_CUR) { // 如果不是同一年，则跨年返回
            final String sWarningString = context.getString(R.string.forum_time_year_month_day);
            time_String = String.format(sWarningString, YEAR, MONTH, DAY_OF_MONTH);
        } else {
            final String sWarningString = context.getString(R.string.forum_time_month_day);
            time_String = String.format(sWarningString, MONTH, DAY_OF_MONTH);
        }

        return time_String;
    }

}
