package com.nd.pbl.pblcomponent.sign.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;

/**
 * 日历中的一格: a day of a month page, its number, whether it is signed in (selected) and, on a
 * click, the day with its data to the listener.
 */
public class CalendarItemView extends TextView implements View.OnClickListener {

    public enum DateType {
        /** a day of another month shown to fill the grid */
        OTHER_MONTH,
        OTHER_DAY_BEFORE_TODAY,
        TODAY,
        OTHER_DAY_AFTER_TODAY
    }

    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day, DateType dateType, SignMonthInfo.CalendarDay dayData);
    }

    private final CalendarProperties properties;
    private int year;
    private int month;
    private int day;
    private DateType dateType;
    private SignMonthInfo.CalendarDay dayData;

    public CalendarItemView(Context context, CalendarProperties properties) {
        super(context);
        this.properties = properties;
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.starapp_life_sign_calendar_item_bg);
        setOnClickListener(this);
    }

    public void setData(int year, int month, int day, DateType dateType, SignMonthInfo.CalendarDay dayData) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.dateType = dateType;
        this.dayData = dayData;
        setText(day > 0 ? String.valueOf(day) : "");
        setSelected(isSigned());
        setEnabled(dateType != DateType.OTHER_MONTH);
    }

    /** the day's data says it is signed in */
    public boolean isSigned() {
        return dayData != null && "sign".equals(dayData.getStatus());
    }

    public int getDay() {
        return day;
    }

    public DateType getDateType() {
        return dateType;
    }

    public SignMonthInfo.CalendarDay getDayData() {
        return dayData;
    }

    /** the sign-in of the day just done: shown signed */
    public void showSignAnim() {
        setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (dateType != DateType.OTHER_MONTH && properties.getOnDateClickListener() != null) {
            properties.getOnDateClickListener().onDateClick(year, month, day, dateType, dayData);
        }
    }
}
