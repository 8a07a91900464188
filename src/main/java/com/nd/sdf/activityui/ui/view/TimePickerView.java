/*
 * Date and time picker built in code: a vertical layout with a DatePicker, its calendar view
 * hidden, above a 24-hour TimePicker. setTime spreads a millisecond instant over both pickers in
 * the device's default time zone. getTime rebuilds milliseconds from them with seconds and
 * milliseconds at zero, so a round trip drops anything below a minute.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Date and time picker shown in SelectDateItem's dialog: a date picker above a 24-hour time
 * picker, read and set as milliseconds (whole minutes).
 */
public class TimePickerView extends LinearLayout {

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;

    public TimePickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mDatePicker = new DatePicker(context);
        mDatePicker.setCalendarViewShown(false);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        addView(mDatePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mTimePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar months are 0-based, which is what DatePicker.updateDate expects, so no shift is
        // needed.
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // HOUR_OF_DAY runs 0 to 23, matching the 24-hour view set in the constructor.
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public long getTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including milliseconds, which the six-argument set does not
        // touch; without it the result would keep the milliseconds of the current time.
        calendar.clear();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
        return calendar.getTimeInMillis();
    }
}
