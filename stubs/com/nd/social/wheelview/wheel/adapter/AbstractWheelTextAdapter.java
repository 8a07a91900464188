/*
 * Stand-in for the wheel picker library (com.nd.social.wheelview), which no registry serves: a
 * plain wheel that shows its adapter's items around the current one and moves by a step on a
 * tap above or below the middle, telling its changing listeners.
 */
package com.nd.social.wheelview.wheel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(getItemText(index));
        return view;
    }
}
