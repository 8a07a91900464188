/*
 * Stand-in for the wheel picker library (com.nd.social.wheelview), which no registry serves: told
 * when a wheel starts and stops moving.
 */
package com.nd.social.wheelview.wheel.listener;

import com.nd.social.wheelview.wheel.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
