/*
 * Starts a new server-time query whenever ExamServerTimeUtils' registered clock or timezone change
 * arrives; the intent contents are not read.
 */
package com.nd.hy.android.ele.exam.problem.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExamSysTimeChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ExamServerTimeUtils.updateTime();
    }
}
