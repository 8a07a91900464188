/*
 * Passes every time-change, timezone-change and minute-tick broadcast it is registered for to
 * updateTime, which starts a server-time query unless one is already running.
 */
package com.nd.hy.android.e.train.certification.library.utils.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <p>Title: ETrainCertificationSysTimeChangedReceiver </p>
 */
public class ETrainCertificationSysTimeChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ETrainCertificationServerTimeUtils.updateTime();
    }
}
