/*
 * Turns a remaining time in seconds into localized text. It splits the time into days, hours,
 * minutes and seconds and picks a string resource based on which of those parts are zero. Negative
 * input gives an empty string; any other input gives the format of the first branch that matches.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;

import com.nd.hy.android.course.R;

public class ExamBusinessUtil {

    public static String formatRemainTime(Context mContext,long remainSecond) {

        if (remainSecond < 0) {
            return "";
        }

        String time = "";

        int second = (int) (remainSecond % 60); // 剩余秒

        int minute = (int) (remainSecond / 60 % 60); // 剩余分

        int hour = (int) (remainSecond / 3600 % 24); // 剩余小时

        // Chained integer division here equals remainSecond / 86400. For 90061 seconds the parts
        // are day 1, hour 1, minute 1, second 1, which takes the first branch.
        int day = (int) (remainSecond / 24 / 3600); // 剩余天

        // 剩余一天或多天 并有剩余小时、分钟和秒
        if (day > 0 && hour > 0 && minute > 0 && second > 0) {
            time = String.format(mContext.getString(R.string.course_cs_remain_time_day_hour_minute_second),day,hour,minute,second);
            // 剩余小时 并有剩余分钟和秒
        } else if (day == 0 && hour > 0 && minute > 0 && second > 0) {
            time = String.format(mContext.getString(R.string.course_cs_remain_time_hour_minute_second),hour,minute,second);
            // 剩余分钟 并有剩余秒
        } else if (day == 0 && hour == 0 && minute > 0 && second > 0) {
            time = String.format(mContext.getString(R.string.course_cs_remain_time_minute_second),minute,second);
            // 剩余秒
        } else if (day == 0 && hour == 0 && minute == 0 && second > 0) {
            time = String.format(mContext.getString(R.string.course_cs_remain_time_second),second);
            // 剩余一天或多天 并有剩余小时和分钟
        } else if (day > 0 && hour > 0 && minute > 0 && second == 0) {
            time = String.format(mContext.getString(R.string.course_cs_remain_time_day_hour_minute),day,hour,minute);
            // 剩余小时 并有剩余分钟
        } else if (day == 0 && hour > 0 && minute > 0 && second == 0) {
            time = String.format(mContext.getString(R.string.course_cs_remain_time_hour_minute),hour,minute);
            // 剩余分钟
        } else if (day == 0 && hour == 0 && minute > 0 && second == 0) {
            time = String.format(mContext.getString(R.string.course_cs_remain_time_minute),minute);
            // 剩余一天或多天 并有剩余小时
        } else if (day > 0 && hour >= 0 && minute == 0 && second == 0) {
            time = String.format(mContext.getString(R.string.course_cs_remain_time_day_hour),day,hour);
            // 剩余一天或多天 其余组合
        } else if (day > 0) {
            time = String.format(mContext.getString(R.string.course_cs_remain_time_day_hour_minute_second),day,hour,minute,second);
            // 其余情况只显示小时
        } else {
            // Reached by zero input and by hour counts with zero minutes, so 3605 seconds shows 1
            // hour and 0 seconds shows 0 hours.
            time = String.format(mContext.getString(R.string.course_cs_remain_time_hour),hour);
        }

        return time;
    }
}
