/*
 * Stand-in for the wheel picker library (com.nd.social.wheelview), which no registry serves: a
 * plain wheel that shows its adapter's items around the current one and moves by a step on a
 * tap above or below the middle, telling its changing listeners.
 */
package com.nd.social.wheelview.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
