/*
 * Keeps the latest battery level as a percentage by listening for the battery-changed broadcast,
 * and returns that value to callers on demand. A single lazily created instance is shared.
 * startMonitior registers it only while the started flag is clear; stopMonitior unregisters it and
 * clears the flag, which allows a later restart.
 */
package com.nd.log.logreport.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor extends BroadcastReceiver {
    private static BatteryMonitor sBatteryMonitor;
    private float batteryPercent;
    private boolean isMonitorStart;

    public static BatteryMonitor getInstance() {
        if (sBatteryMonitor == null) {
            sBatteryMonitor = new BatteryMonitor();
        }
        return sBatteryMonitor;
    }

    private BatteryMonitor() {

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            // The level is divided by the reported scale, so level 45 of scale 100 gives 45.0. A
            // missing extra reads as 0: the float division then yields Infinity, or NaN when the
            // level is also 0.
            batteryPercent = current * 100f / total;

        }
    }

    public void startMonitior(Context context) {
        if (!isMonitorStart) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            try {
                context.registerReceiver(this, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is set even if registration throws, so no second registration is attempted
            // until stopMonitior clears it.
            isMonitorStart = true;
        }

    }

    public void stopMonitior(Context context) {
        isMonitorStart = false;
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float getBatteryPercent() {
        return batteryPercent;
    }
}
