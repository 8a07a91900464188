package com.nd.hy.android.commons.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the device clock or time zone is changed by hand, the server-time offset no longer holds:
 * fetch it again.
 */
public class SystemTimeChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            ServerTimeUtils.updateTime();
        }
    }
}
