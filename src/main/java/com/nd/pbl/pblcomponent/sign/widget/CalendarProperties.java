package com.nd.pbl.pblcomponent.sign.widget;

import android.content.res.Resources;

import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * What the calendar's pages share: today, the months' sign-in data by zipped year-month (and the
 * data each replaced), the colours and the listener of a day's click. A zipped year-month counts
 * months: year * 12 + month - 1.
 */
public class CalendarProperties {

    private final Calendar today = Calendar.getInstance();
    private final Map<Integer, SignMonthInfo> monthCache = new HashMap<>();
    private final Map<Integer, SignMonthInfo> monthOldCache = new HashMap<>();
    private CalendarItemView.OnDateClickListener onDateClickListener;

    public Calendar getToday() {
        return today;
    }

    public Map<Integer, SignMonthInfo> getMonthCache() {
        return monthCache;
    }

    public Map<Integer, SignMonthInfo> getMonthOldCache() {
        return monthOldCache;
    }

    public int getColor(int resId) {
        Resources res = AppContextUtils.getContext().getResources();
        return res.getColor(resId);
    }

    public CalendarItemView.OnDateClickListener getOnDateClickListener() {
        return onDateClickListener;
    }

    public void setOnDateClickListener(CalendarItemView.OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    public static int zipYearMonth(int year, int month) {
        return year * 12 + month - 1;
    }

    public static int unZipYear(int yearMonth) {
        return yearMonth / 12;
    }

    public static int unZipMonth(int yearMonth) {
        return yearMonth % 12 + 1;
    }
}
