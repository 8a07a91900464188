/*
 * Turns the current time or a given Date into strings, and parses strings back into Date. It
 * supports date-and-seconds, date-only, date-and-minutes, time-only and compact file-stamp
 * patterns. Three shared static SimpleDateFormat instances serve the Date, long and parsing
 * methods, while each no-argument current-time method builds a new formatter. Null input gives ""
 * when formatting and null when parsing, and a millisecond value of zero or less gives "".
 */
package com.nd.hy.android.exercise.exam.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间日期工具类
 *
 */
public abstract class DateTimeHelper {

    /**
     * Data转换默认格式
     */
    private static final DateFormat DEFOREDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Date-only formatter shared by getDateString(Date), getDateString(long) and getStringDate.
     */
    private static final DateFormat DEFOREDFDAY = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Minute-precision formatter using Locale.PRC. Only getDateStringM uses it, and that method
     * sets its time zone on every call.
     */
    private static final DateFormat DEFOREDFMINITE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.PRC);

    /**
     * 获取当前时间,返回指定格式的字符串
     * 
     * @return
     */
    public static String getDateTimeString(DateFormat dateformat) {
        // The Calendar only supplies the current instant. The text follows the time zone set on
        // the passed formatter, which is the default zone unless the caller changed it.
        Calendar c = Calendar.getInstance();
        Date date = new Date(c.getTimeInMillis());

        return dateformat.format(date);
    }

    /**
     * 获取当前时间,返回yyyy-MM-dd HH:mm:ss
     * 
     * @return
     */
    public static String getDateTimeString() {
        Calendar c = Calendar.getInstance();
        Date date = new Date(c.getTimeInMillis());
        // A new formatter is built on each call with the default locale and time zone, so the
        // output follows the device's zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return df.format(date);
    }

    /**
     * 获取当前日期,返回yyyy-MM-dd
     * 
     * @return
     */
    public static String getDateString() {
        Calendar c = Calendar.getInstance();
        Date date = new Date(c.getTimeInMillis());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式

        String s = df.format(date);
        return s ;
    }
    /**
     * 获取当前时间,返回HH:mm:ss
     * 
     * @return
     */
    public static String getTimeString() {
        Calendar c = Calendar.getInstance();
        Date date = new Date(c.getTimeInMillis());
        DateFormat df = new SimpleDateFormat("HH:mm:ss");

        return df.format(date);
    }
    /**
     * 获取当前时间,返回HH:mm
     * 
     * @return
     */
    public static String getTimeHourMinString() {
        Calendar c = Calendar.getInstance();
        Date date = new Date(c.getTimeInMillis());
        // HH is the 24-hour clock, so a quarter past three in the afternoon prints as 15:15.
        DateFormat df = new SimpleDateFormat("HH:mm");

        return df.format(date);
    }

    /**
     * Data转换为字符串formatDataAndTime
     * 
     * @param date
     * @return 若为空返回""。 
     */
    public static String getDateTimeString(Date date) {
        // A null date gives "" instead of an exception. Any other date goes through the shared
        // seconds-precision formatter.
        return (null == date || date.equals("")) ? "" : DEFOREDF.format(date);
    }

    /**
     * Data转换为字符串dateFormat
     * 
     * @param date
     * @return 若为空返回""。 
     */
    public static String getDateString(Date date) {
        return (null == date || date.equals("")) ? "" : DEFOREDFDAY.format(date);
    }
    /**
     * long to Data
     * 
     * @param date
     * @return 若不大于0返回""。 
     */
    public static String getDateString(long date) {
        String s;
        // Zero and negative values both return "", so the epoch instant itself cannot be formatted
        // here.
        if(date <= 0){
            s= ""; 
        } else {
           Date temp = new Date(date);
           s= DEFOREDFDAY.format(temp); 
        }  
        return s;
    }
    
    /**
     * Data转换为字符串dateFormat
     * 
     * @param date 
     * @return 若为空返回""。 
     */
    public static String getDateStringM(Date date) {
        // The zone is set on the shared formatter before each use, so output is GMT+8 wall-clock
        // time whatever the device zone. For example, an instant at 00:30 UTC prints its time as
        // 08:30.
        DEFOREDFMINITE.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return (null == date || date.equals("")) ? "" : DEFOREDFMINITE.format(date);
    }

    /**
     * 转换为string 转化为Date
     * 
     * @param date
     * @return date
     * @throws ParseException
     */
    public static Date getStringDateTime(String date) throws ParseException {
        // null or "" gives null instead of a ParseException. Other text must start with the full
        // pattern and is read in the default zone. The formatter is lenient by default, so
        // out-of-range fields roll over: month 13 becomes January of the next year.
        return (null == date || date.equals("")) ? null : DEFOREDF.parse(date);
    }

    /**
     * 转换为string 转化为Date
     * 
     * @param date
     * @return date
     * @throws ParseException
     */
    public static Date getStringDate(String date) throws ParseException {
        return (null == date || date.equals("")) ? null : DEFOREDFDAY.parse(date);
    }

    /**
     * 文件头为当前年月日时分秒
     * 
     */
    public static String getFileData(){        
        Date date=new Date(System.currentTimeMillis());
        // Fields run at fixed width from year down to second, so these stamps sort correctly as
        // plain text.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormat.format(date);
        
    }

   
}
