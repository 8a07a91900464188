/*
 * Turns timestamps into chat display text and interval buckets, using the default Calendar and the
 * current system time. getVTLastTime picks a label by testing, in order, today, yesterday, the
 * last seven days, the current year and older years. It uses isInSpecifiedDay and isInWeek for the
 * first three tests and getWeekDescription for weekday names. It reads localized strings from the
 * global context and falls back to a GMT string when that context is null. getTimeDivider
 * separately classifies the gap between two instants as years, months or weeks, and getTimeString
 * formats a fixed date-time pattern.
 */
package com.nd.module_im.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Category codes written into the first slot of the array that getTimeDivider returns;
     * getValue exposes the number stored at construction.
     */
    public enum TIME_DIVIDER{
        TIME_DIVIDER_WEEK(0),
        TIME_DIVIDER_MONTH(1),
        TIME_DIVIDER_YEAR(2);

        private int mValue = 0;
        private TIME_DIVIDER (int pValue){
            mValue = pValue;
        }

        public int getValue(){
            return mValue;
        }
    }

    /**
     * 24 × 3600 × 1000; seven of these (604800000) is the cutoff for the weekday label and for
     * getTimeDivider's short-gap branch.
     */
    private static long DAY_MILLIS = 86400000L;  //一天的毫秒数

    /**
     * VT 上期时间获取
     * @param lastTime 上次发送消息时间 毫秒值
     * @param longTime 是否附带时分
     * @return
     */
    public static String getVTLastTime(long lastTime, boolean longTime) {
        Date d = new Date(lastTime);
        return getVTLastTime(d, longTime);
    }

    /**
     * VT 上期时间获取
     * @param lastTime 上次发送消息时间日期对象
     * @param longTime 是否附带时分
     * @return
     */
    public static String getVTLastTime(Date lastTime, boolean longTime) {
        StringBuilder tmpString = new StringBuilder();

        long now = System.currentTimeMillis();
        Calendar calLastTime = Calendar.getInstance();
        calLastTime.setTime(lastTime);
        Calendar calNow =  Calendar.getInstance();
        calNow.setTimeInMillis(now);
        Context context = IMGlobalVariable.getContext();
        // Without a context no resources can be read, so the raw instant is returned in GMT form
        // instead of a localized label.
        if (context == null) {
            return calLastTime.getTime().toGMTString();
        }
        int clock = calLastTime.get(Calendar.HOUR_OF_DAY);
        int minute = calLastTime.get(Calendar.MINUTE);
        // Formatted once from the 24-hour clock value. Today's label is this text alone whatever
        // longTime is, while the other branches append it after a space only when longTime is
        // true.
        String tmpTimeString = context.getString(R.string.im_chat_hhmm, clock, minute);
        String strLongTime = "";
        if (longTime) {
            strLongTime = " " + tmpTimeString;
        }
        //今天
        if (isInSpecifiedDay(calLastTime, 0)) {
            return tmpTimeString;
        } else if (isInSpecifiedDay(calLastTime, -1)) {
            //处理昨天
            tmpString.append(context.getString(R.string.im_chat_yesterday)).append(strLongTime);
        } else if (isInWeek(calLastTime)) {
            //本周内
            int dayofweek = calLastTime.get(Calendar.DAY_OF_WEEK) - 1;
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so subtracting one gives Monday=1 to
            // Saturday=6 and Sunday=0, which getWeekDescription maps to Sunday through its default
            // case.
            tmpString.append(getWeekDescription(dayofweek)).append(strLongTime);
        } else {
            //超过本周
            if ((calLastTime.get(Calendar.YEAR) == calNow.get(Calendar.YEAR))) {
                //本年内
                tmpString.append(context.getString(R.string.im_chat_mmdd, (calLastTime.get(Calendar.MONTH) + 1),
                        calLastTime.get(Calendar.DATE)));
            } else {
                // A different calendar year adds the year, so day 5 of the third month passes
                // (year, 3, 5); MONTH is zero-based, hence the +1 in both branches.
                tmpString.append(context.getString(R.string.im_chat_yymmdd ,calLastTime.get(Calendar.YEAR),
                        (calLastTime.get(Calendar.MONTH) + 1),  calLastTime.get(Calendar.DATE)));
            }
            // Only the older-date branches reach this append; the yesterday and weekday branches
            // add the time themselves.
            tmpString.append(strLongTime);
        }

        return tmpString.toString();
    }

    /**
     * 判断给定时间是否处于指定的某一天
     * @param checkTime 要测试的时间
     * @param daterange 偏移量  0 为今天，-1为昨天，1为明天，依次类推
     * @return
     */
    private static boolean isInSpecifiedDay(Calendar checkTime, int daterange) {
        // Both bounds start from the same reading of now and are shifted by the same day offset.
        // With daterange -1 the window is yesterday 00:00:00.000 through 23:59:59.999 inclusive,
        // in local time.
        long now = System.currentTimeMillis();
        Calendar nowDay = Calendar.getInstance();
        nowDay.setTimeInMillis(now);
        nowDay.set(Calendar.HOUR_OF_DAY, 00);
        nowDay.set(Calendar.MINUTE, 00);
        nowDay.set(Calendar.SECOND, 00);
        nowDay.set(Calendar.MILLISECOND, 0);
        // Shifting after truncation keeps the bound at midnight of the target day, and adding to
        // DAY_OF_YEAR carries across month and year ends.
        nowDay.add(Calendar.DAY_OF_YEAR, daterange);
        Calendar maxDay = Calendar.getInstance();
        maxDay.setTimeInMillis(now);
        maxDay.set(Calendar.HOUR_OF_DAY, 23);
        maxDay.set(Calendar.MINUTE, 59);
        maxDay.set(Calendar.SECOND, 59);
        maxDay.set(Calendar.MILLISECOND, 999);
        maxDay.add(Calendar.DAY_OF_YEAR, daterange);

        if ((checkTime.getTimeInMillis() >= nowDay.getTimeInMillis())
                && (checkTime.getTimeInMillis() <= maxDay.getTimeInMillis())) {
            return true;
        }
        return false;
    }

    private static boolean isInWeek(Calendar target) {
        long nowLong = System.currentTimeMillis() ;
        long targetLong;
        targetLong = target.getTimeInMillis();
        // Measures a rolling seven-day span in elapsed milliseconds, not a calendar week; a target
        // later than now gives a negative difference and also counts as within the week.
        long subMills = ((nowLong - targetLong));
        if (subMills < 7 * DAY_MILLIS) {
            return true;
        }
        return false;
    }
    /**
     * 天数转换成星期（国际版，1代表星期一 .. 2代表星期二 .. 以此类推）
     * @param dayofweek 天数
     * @return
     */
    public static String getWeekDescription(int dayofweek){
        String result;
        Context ctx = IMGlobalVariable.getContext();
        // Accepts 1 (Monday) through 7 (Sunday); 0 and any other value fall to the default and
        // also yield Sunday. The global context is used directly, so it must already be set.
        switch (dayofweek) {
            case 1:
                result = ctx.getString(R.string.im_chat_monday);
                break;
            case 2:
                result = ctx.getString(R.string.im_chat_tuesday);
                break;
            case 3:
                result = ctx.getString(R.string.im_chat_wednesday);
                break;
            case 4:
                result = ctx.getString(R.string.im_chat_thursday);
                break;
            case 5:
                result =  ctx.getString(R.string.im_chat_friday);;
                break;
            case 6:
                result = ctx.getString(R.string.im_chat_saturday);
                break;
            case 7:
                result = ctx.getString(R.string.im_chat_sunday);
                break;
            default:
                result = ctx.getString(R.string.im_chat_sunday);
                break;
        }

        return result;
    }

    /**
     * 获得间隔时间几周/月/年，第一个元素代表类别  0 - 周 1- 月 2 - 年  第二个元素代表时间区间
     * @param timeLong
     * @param timeNow
     * @return
     */
    public static int[] getTimeDivider(long timeLong, long timeNow) {
        // A start later than the end yields null, as do several same-week cases below, so null
        // means no divider.
        long subMills = ((timeNow - timeLong));
        if (subMills < 0) {
            return null;
        }

        int[] dateDiff = new int[2];
        Calendar dayLong = Calendar.getInstance();
        dayLong.setTimeInMillis(timeLong);
        Calendar dayNow = Calendar.getInstance();
        dayNow.setTimeInMillis(timeNow);
        int yearLong = dayLong.get(Calendar.YEAR);
        int yearNow = dayNow.get(Calendar.YEAR);
        int monthLong = dayLong.get(Calendar.MONTH);
        int monthNow = dayNow.get(Calendar.MONTH);
        int weekOfDayLogn = dayLong.get(Calendar.DAY_OF_WEEK) - 1;
        int weekOfDayNow = dayNow.get(Calendar.DAY_OF_WEEK) - 1;

        // Checked coarsest first: any change of calendar year wins even when the instants are
        // minutes apart, so the last minute of one year to the first minute of the next gives {2,
        // 1}.
        if (yearNow > yearLong) {
            dateDiff[0] = TIME_DIVIDER.TIME_DIVIDER_YEAR.getValue();
            dateDiff[1] = yearNow - yearLong;
        } else if (monthNow > monthLong) {
            dateDiff[0] = TIME_DIVIDER.TIME_DIVIDER_MONTH.getValue();
            dateDiff[1] = monthNow - monthLong;
        } else if (subMills < 7 * DAY_MILLIS) {
            if (weekOfDayNow == weekOfDayLogn)  {
                //同一天
                if (subMills > DAY_MILLIS) {    //大于1天才需要计周
                    dateDiff[0] = TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                    dateDiff[1] = 1;
                } else {
                    return null;
                }

            } else {
                // Weekdays here use Sunday=0, but Sunday is treated as the last day of the week.
                // An end on Sunday never crosses a boundary within seven days. Otherwise a
                // boundary is crossed when the start's weekday is later than the end's or the
                // start is a Sunday. Saturday(6) to Tuesday(2) gives {0, 1}, while Tuesday(2) to
                // Friday(5) gives null.
                if (weekOfDayNow == 0) { //结束的一天是星期天，同月同周不应该出现周
                    return null;
                } else {
                    //判断是否跨周，同周不记周，跨周计周
                    if ((weekOfDayLogn <= weekOfDayNow) && (weekOfDayLogn != 0)) {
                        return null;
                    } else {
                        dateDiff[0] = TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                        dateDiff[1] = 1;
                    }
                }
            }
        } else {
            //出现了几周的间隔
            int weekNow = dayNow.get(Calendar.WEEK_OF_YEAR);
            int weekLogn = dayLong.get(Calendar.WEEK_OF_YEAR);
            // Seven or more days apart in the same month. A smaller end week number means
            // numbering restarted at the year boundary, so it is replaced by the week number seven
            // days earlier plus one.
            if (weekNow < weekLogn) {
                Calendar weekBefore = (Calendar) dayNow.clone();
                weekBefore.add(Calendar.DAY_OF_YEAR, -7);
                weekNow = weekBefore.get(Calendar.WEEK_OF_YEAR) + 1;
            }
            int weekDiff = weekNow - weekLogn;
            // WEEK_OF_YEAR follows the Calendar's own week start; on a Sunday-first calendar a
            // Sunday is counted one week later than this Monday-based scheme expects, so the
            // difference gains a week for a Sunday start and loses one for a Sunday end.
            if (dayLong.getFirstDayOfWeek() == Calendar.SUNDAY) {
                if (weekOfDayLogn == 0) { //第一天是周日，需要加1周
                    weekDiff++;
                }
                if (weekOfDayNow == 0) {
                    weekDiff--;
                }
            }
            dateDiff[0] = TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
            dateDiff[1] = weekDiff;
        }

        return dateDiff;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeString(long time) {
        String timeString;
        // Uses the default time zone and locale, and creates a new formatter on each call.
        String DATE_FORMAT = "yyyy-MM-dd HH:mm";
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        timeString = sdf.format(date);
        return timeString;
    }
}
