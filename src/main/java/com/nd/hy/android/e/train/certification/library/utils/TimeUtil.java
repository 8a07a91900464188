/*
 * Date and time helpers. The main parts are formatting and parsing with SimpleDateFormat patterns,
 * extracting milliseconds from server time strings of the form "...(millis+...", converting
 * millisecond durations to "mm:ss", and naming the weekday. Every SimpleDateFormat is created per
 * call in the device's default time zone, except getRaceTime, which forces GMT+8.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 服务器时间工具类
 *
 */
public class TimeUtil {

 /**
  * Measured in seconds (86400), not milliseconds.
  */
 private static final long DATETIME = 24 * 60 * 60; // 一天

 public static final String sdfYMDHM = "yyyy-MM-dd HH:mm"; // 年月日时分

 /**
  * Characters outside A–Z and a–z are copied literally by SimpleDateFormat, so these patterns
  * print a fixed word before the hour and minute.
  */
 private final static String sdfYesterday = "昨天HH:mm";
 private final static String sdfBeforeYesterday = "前天HH:mm";
 private final static String sdfToday = "今天HH:mm";
 public static final String sdfMDHM = "MM-dd HH:mm"; // 月日时分
 public static final String sdfMD = "MM-dd"; // 月日
 public static final String sdfYMD = "yyyy-MM-dd"; // 年月日
 public static final String sdfHM = "HH:mm"; // 时分

 public static final String sdfMD1 = "MM月dd日";

 public static final String sdfYMDHMS = "yyyy-MM-dd HH:mm:ss";
 /**
  * The zeros and colons are literal, so formatting with this pattern always prints the date
  * followed by "00:00:00", whatever the time of day.
  */
 public static final String sdfYMDHMS1 = "yyyy-MM-dd 00:00:00";
 public static final String sdfYMDHMSS = "yyyy-MM-dd HH:mm:ss SSS";

 /**
  * 返回当前日期(format默认格式：sdfYMDHMSS)
  *
  * @param c
  * @param format
  * @return
  */
 public static String parseDate(Calendar c, String format) {
  if (c == null) {
   return null;
  }
  // The Calendar overload defaults to sdfYMDHMSS (with milliseconds) before delegating, so the
  // Date overload's own default of sdfYMDHM is never reached from here.
  if (TextUtils.isEmpty(format)) {
   format = sdfYMDHMSS;
  }
  return parseDate(c.getTime(), format);
 }

 /**
  * 返回当前日期(format默认格式：sdfYMDHM)
  *
  * @param d
  * @param format
  * @return
  */
 public static String parseDate(Date d, String format) {
  if (d == null) {
   return null;
  }
  if (TextUtils.isEmpty(format)) {
   format = sdfYMDHM;
  }
  SimpleDateFormat sdf = new SimpleDateFormat(format);
  return sdf.format(d);
 }

 /**
  * 本地时间字符串转成Date(format默认格式：sdfYMDHMSS)
  *
  * @param s
  * @param format
  * @return
  */
 public static Date parseDate(String s, String format) {
  // Returns null both for empty input and when the text does not match the format.
  if (TextUtils.isEmpty(s)) {
   return null;
  }
  if (TextUtils.isEmpty(format)) {
   format = sdfYMDHMSS;
  }
  Date d = null;
  try {
   SimpleDateFormat sdf = new SimpleDateFormat(format);
   d = sdf.parse(s);
  } catch (ParseException e) {
   e.printStackTrace();
  }
  return d;
 }

 /**
  * 获取当前日期
  *
  * @return
  */
 public static String getCurDate() {
  Calendar c = Calendar.getInstance();
  c.setTime(new Date());

  // Fields are not zero-padded, and the date and time are joined by "-" rather than a space.
  return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
    + c.get(Calendar.DATE) + "-" + c.get(Calendar.HOUR_OF_DAY) + ":"
    + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
 }

 /**
  * 服务器时间字符串转成Date格式
  *
  * @param str
  * @return
  */
 public static Date parseServerTime(String str) {
  // Empty input yields the current time. Otherwise the text between the first "(" and the next "+"
  // is parsed as milliseconds, so "x(1000+0800)" gives 1000; a non-numeric value falls back to 0,
  // the epoch.
  if (TextUtils.isEmpty(str)) {
   return new Date();
  } else {
   String[] strs = str.split("\\(");
   String a = strs[1];
   strs = a.split("\\+");
   String b = strs[0];
   long l = 0;
   try {
    l = Long.parseLong(b);
   } catch (NumberFormatException e) {
    e.printStackTrace();
   }
   return new Date(l);
  }
 }

 /**
  * 服务器时间字符串转成毫秒数
  *
  * @param str
  * @return
  */
 public static long parseServerMill(String str) {
  // Same extraction as parseServerTime, but empty input yields 0 instead of the current time.
  if (TextUtils.isEmpty(str)) {
   return 0;
  } else {
   String[] strs = str.split("\\(");
   String a = strs[1];
   strs = a.split("\\+");
   String b = strs[0];
   long l = 0;
   try {
    l = Long.parseLong(b);
   } catch (NumberFormatException e) {
    e.printStackTrace();
   }
   return l;
  }
 }

 public static String getRaceTime(String theTime, String sdf) {
  Date d = parseServerTime(theTime);
  SimpleDateFormat formatter = new SimpleDateFormat(sdf);
  // Output uses GMT+8 regardless of the device's time zone.
  formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
  String myStringTime = formatter.format(d);
  return myStringTime;
 }

 public static String getTimeShort(Date date) {
  SimpleDateFormat formatter = new SimpleDateFormat(sdfHM);
  String dateString = formatter.format(date);
  return dateString;
 }

 /**
  * 毫秒转成 日期字符串
  *
  * @param longType
  * @param formatType
  * @return
  * @throws ParseException
  */
 public static String longToString(long longType, String formatType)
   throws ParseException {
  Date date = longToDate(longType, formatType);
  String strTime = dateToString(date, formatType);
  return strTime;
 }

 // long类型转成Date类型
 // formatType格式为yyyy-MM-dd HH:mm:ss//yyyy年MM月dd日 HH时mm分ss秒
 public static Date longToDate(long longType, String formatType)
   throws ParseException {
  // Round-tripping through formatType drops fields the pattern lacks; with "yyyy-MM-dd", the time
  // of day becomes local midnight.
  Date dateOld = new Date(longType); // 根据long类型的毫秒数生命一个date类型的时间
  String sDateTime = dateToString(dateOld, formatType); // 把date类型的时间转换为string
  Date date = stringToDate(sDateTime, formatType); // 把String类型转换为Date类型
  return date;
 }

 // string类型转换为date类型
 // strTime要转换的string类型的时间，formatType要转换的格式yyyy-MM-dd HH:mm:ss//yyyy年MM月dd日
 // HH时mm分ss秒，
 // strTime的时间格式必须要与formatType的时间格式相同
 public static Date stringToDate(String strTime, String formatType)
   throws ParseException {
  SimpleDateFormat formatter = new SimpleDateFormat(formatType);
  Date date = formatter.parse(strTime);
  return date;
 }

 /**
  * date类型转换为字符串，date为空时返回空串
  *
  * @param data
  * @param formatType
  * @return
  */
 public static String dateToString(Date data, String formatType) {
  if (data != null) {
   return new SimpleDateFormat(formatType).format(data);
  } else {
   return "";
  }

 }

 /**
  * 毫秒转字符串 “00:00”
  *
  * @param mm
  * @return
  */
 public static String convertLongToString(long mm) {
  // Whole seconds are split into minutes and seconds. For example, 125000 ms gives i=125 and j=2,
  // then i=5, producing "02:05"; 45000 ms gives "00:45". Minutes above 99 print all their digits.
  long i = mm / 1000;
  long j = i / 60;
  StringBuffer buffer = new StringBuffer();
  if (j > 0) {
   if (j <= 9) {
    buffer.append("0");
   }
   buffer.append(j);
   i = i - j * 60;
  } else {
   buffer.append("00");
  }
  buffer.append(":");
  if (i <= 9) {
   buffer.append("0");

  }
  buffer.append(i);
  return buffer.toString();
 }

 /**
  * @param format
  *         ww MM yyyy   MM-dd
  * @param mm
  */
 public static String longConvertString(long mm, String format) {
  SimpleDateFormat sdf = new SimpleDateFormat(format);
  Date date = new Date(mm);
  // Delegates to parseDate, which falls back to sdfYMDHM when format is empty.
  return parseDate(date, format);
 }

 public static String getWeek(long date) {

  SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
  Date curDate = new Date(date);
  String pTime = sFormat.format(curDate);
  Calendar c = Calendar.getInstance();
  try {
   // Formatting to a date-only string and parsing it back sets the calendar to local midnight of
   // that day.
   c.setTime(sFormat.parse(pTime));
  } catch (ParseException e) {
   e.printStackTrace();
  }
  String weekDateStr = null;
  // DAY_OF_WEEK is always one of the seven cases, so a weekday name is always returned.
  switch (c.get(c.DAY_OF_WEEK)) {
   case Calendar.SUNDAY:
    weekDateStr = "星期天";
    break;
   case Calendar.MONDAY:
    weekDateStr = "星期一";
    break;
   case Calendar.TUESDAY:
    weekDateStr = "星期二";
    break;
   case Calendar.WEDNESDAY:
    weekDateStr = "星期三";
    break;
   case Calendar.THURSDAY:
    weekDateStr = "星期四";
    break;
   case Calendar.FRIDAY:
    weekDateStr = "星期五";
    break;
   case Calendar.SATURDAY:
    weekDateStr = "星期六";
    break;
  }
  return weekDateStr;
 }

}
