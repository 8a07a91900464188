/*
 * Listens for battery-change broadcasts and keeps the latest charge as a percentage. startMonitor
 * registers the receiver once, onReceive updates the stored value, and getBatteryPercent reads it.
 * The value stays 0 until the first broadcast arrives.
 */
package com.nd.hy.android.error.log.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The type Battery monitor.
 */
public class BatteryMonitor extends BroadcastReceiver {

    private float batteryPercent;

    private boolean isMonitorStart;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            // For example level 45 with scale 50 gives 90.0. If both extras are missing, 0/0 in
            // float arithmetic gives NaN.
            batteryPercent = level * 100.0f / scale;

        }
    }

    /**
     * Start monitor.
     *
     * @param context the context
     */
    public void startMonitor(Context context) {

        if (!isMonitorStart) {

            IntentFilter batteryIntentFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            try {
                context.registerReceiver(this, batteryIntentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The flag is set even if registration threw, so a second start does not retry.
            isMonitorStart = true;
        }

    }

    /**
     * Stop monitor.
     *
     * @param context the context
     */
    public void stopMonitor(Context context) {
        // The flag is cleared first. Unregistering a receiver that was never registered throws,
        // and that exception is caught here.
        isMonitorStart = false;
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets battery percent.
     *
     * @return the battery percent
     */
    public float getBatteryPercent() {
        return batteryPercent;
    }
}
