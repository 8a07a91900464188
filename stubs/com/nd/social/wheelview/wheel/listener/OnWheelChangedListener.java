/*
 * Stand-in for the wheel picker library (com.nd.social.wheelview), which no registry serves: a
 * plain wheel that shows its adapter's items around the current one and moves by a step on a
 * tap above or below the middle, telling its changing listeners.
 */
package com.nd.social.wheelview.wheel.listener;

import com.nd.social.wheelview.wheel.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
