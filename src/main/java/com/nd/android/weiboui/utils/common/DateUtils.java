package com.nd.android.weiboui.utils.common;

import android.content.Context;

import com.nd.android.weiboui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The periods of the hot lists and their texts: a day (list type 0, "2016年5月3日"), a week (1,
 * "2016年5月第1周"; a week belongs to the month of its Monday), a month (2, "2016年5月"), a quarter
 * (3, "2016年第2季度") and a year (5, "2016年"); weeks start on Monday. The texts are read back
 * into their numbers.
 */
public class DateUtils {
    public static final int TYPE_DAY = 0;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_QUARTER = 3;
    public static final int TYPE_YEAR = 5;

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(1);
        c.setTimeInMillis(time);
        return c;
    }

    public static int getYear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /** 1 to 4. */
    public static int getQuarter(long time) {
        return calendar(time).get(Calendar.MONTH) / 3 + 1;
    }

    /** The Monday of the date's week, at its start. */
    public static Date getWeekFirstDay(Date date) {
        Calendar c = calendar(date.getTime());
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The Sunday of the date's week. */
    public static Date getWeekLastDay(Date date) {
        Calendar c = calendar(getWeekFirstDay(date).getTime());
        c.add(Calendar.DAY_OF_MONTH, 6);
        return c.getTime();
    }

    /** "5月第1周" of the week the time is in: the month of its Monday and which Monday of it. */
    private static String monthWeek(Context context, long time) {
        Calendar monday = calendar(getWeekFirstDay(new Date(time)).getTime());
        int week = (monday.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1;
        return context.getString(R.string.weibo_format_month_week, monday.get(Calendar.MONTH) + 1, week);
    }

    /** The text of the period of that list type the time is in. */
    public static String getTextFromTimeStramp(Context context, long time, int listType) {
        Calendar c = calendar(time);
        int year = c.get(Calendar.YEAR);
        switch (listType) {
            case TYPE_DAY:
                return year + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
            case TYPE_WEEK:
                return calendar(getWeekFirstDay(c.getTime()).getTime()).get(Calendar.YEAR) + "年" + monthWeek(context, time);
            case TYPE_MONTH:
                return year + "年" + (c.get(Calendar.MONTH) + 1) + "月";
            case TYPE_QUARTER:
                return year + "年第" + getQuarter(time) + "季度";
            default:
                return year + "年";
        }
    }

    private static long ago(int field, int amount) {
        Calendar c = calendar(System.currentTimeMillis());
        c.add(field, -amount);
        return c.getTimeInMillis();
    }

    public static String getYestodayText(Context context) {
        return getTextFromTimeStramp(context, ago(Calendar.DAY_OF_MONTH, 1), TYPE_DAY);
    }

    public static String getLastWeekText(Context context) {
        return getTextFromTimeStramp(context, ago(Calendar.WEEK_OF_YEAR, 1), TYPE_WEEK);
    }

    public static String getLastMonthText(Context context) {
        return getTextFromTimeStramp(context, ago(Calendar.MONTH, 1), TYPE_MONTH);
    }

    public static String getLastQuarterText(Context context) {
        return getTextFromTimeStramp(context, ago(Calendar.MONTH, 3), TYPE_QUARTER);
    }

    public static String getLastYearText(Context context) {
        return getTextFromTimeStramp(context, ago(Calendar.YEAR, 1), TYPE_YEAR);
    }

    /** The weeks ("5月第1周") from the week of start to the week of end. */
    public static List<String> getWeekArray(Context context, long start, long end) {
        List<String> weeks = new ArrayList<String>();
        Calendar c = calendar(getWeekFirstDay(new Date(start)).getTime());
        while (c.getTimeInMillis() <= end) {
            weeks.add(monthWeek(context, c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, 7);
        }
        return weeks;
    }

    /** The weeks whose Monday is in the year. */
    public static List<String> getWeekArray(Context context, int year) {
        Calendar first = calendar(0);
        first.clear();
        first.set(year, Calendar.JANUARY, 1);
        while (first.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            first.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar last = calendar(0);
        last.clear();
        last.set(year, Calendar.DECEMBER, 31);
        return getWeekArray(context, first.getTimeInMillis(), last.getTimeInMillis());
    }

    /**
     * The weeks of the year of time: from the week of time to the year's end (isStart), or from the
     * year's start to the week of time.
     */
    public static List<String> getWeekArray(Context context, long time, boolean isStart) {
        Calendar yearStart = calendar(0);
        yearStart.clear();
        yearStart.set(getYear(time), Calendar.JANUARY, 1);
        Calendar yearEnd = calendar(0);
        yearEnd.clear();
        yearEnd.set(getYear(time), Calendar.DECEMBER, 31);
        return isStart ? getWeekArray(context, time, yearEnd.getTimeInMillis())
                : getWeekArray(context, yearStart.getTimeInMillis(), time);
    }

    private static int number(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text == null ? "" : text);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** The year of a period's text. */
    public static int getYearNumFromText(String text, int listType) {
        return number(text, "(\\d+)年");
    }

    public static int getMonthNumFromText(String text) {
        return number(text, "(\\d+)月");
    }

    public static int getDayNumFromText(String text) {
        return number(text, "(\\d+)日");
    }

    public static int getWeekNumFromText(String text) {
        return number(text, "第(\\d+)周");
    }

    public static int getQuraterNumFromText(String text) {
        return number(text, "第(\\d+)季度");
    }
}
