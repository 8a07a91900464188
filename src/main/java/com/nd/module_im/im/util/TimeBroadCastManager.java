/*
 * Registers one receiver, tied to the application context, for time, date and time zone
 * broadcasts. Only a time zone change acts, by resetting the JVM default so the next
 * TimeZone.getDefault reads the system zone again. init does nothing while a receiver exists,
 * until unregister clears it, and both methods lock on the single instance.
 */
package com.nd.module_im.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.TimeZone;

/**
 * 监听系统时间、日期、时区的改变：时区变了时重设默认时区，使会话列表、聊天里的时间按新时区显示
 */
public enum TimeBroadCastManager {
    INSTANCE;

    private Context mContext;
    private BroadcastReceiver mReceiver;

    public synchronized void init(Context context) {
        if (mReceiver != null || context == null) {
            return;
        }
        // The application context is kept so the receiver holds no activity.
        mContext = context.getApplicationContext();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                    TimeZone.setDefault(null);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mContext.registerReceiver(mReceiver, filter);
    }

    public synchronized void unregister() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mReceiver = null;
        }
    }
}
