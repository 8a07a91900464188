/*
 * Wheel of consecutive integers, where index i shows min + i and the row equal to cur is bold.
 * setValue replaces the range and the bold value, then notifies the wheel's observers so the wheel
 * rebuilds its rows.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.nd.module_birthdaywishes.view.widget.wheel.AbstractWheelTextAdapter;

/**
 * Wheel of the whole numbers from min to max; the current value is shown in bold.
 */
public class BirthdayWishesNumberWheelAdapter extends AbstractWheelTextAdapter {

    private int mMin;
    private int mMax;
    private int mCur;

    public BirthdayWishesNumberWheelAdapter(Context context, int min, int max, int cur) {
        super(context);
        setValue(min, max, cur);
    }

    public void setValue(int min, int max, int cur) {
        mMin = min;
        mMax = max;
        mCur = cur;
        notifyDataChangedEvent();
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(mMin + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: min 10 and max 15 give 6 items.
        return mMax - mMin + 1;
    }

    @Override
    protected void configureTextView(TextView view, int index) {
        // Sets the style on every row, so a reused TextView never keeps bold from another index.
        view.setTypeface(null, mMin + index == mCur ? Typeface.BOLD : Typeface.NORMAL);
    }
}
