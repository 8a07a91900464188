/*
 * Schedules and cancels a cache-clearing broadcast through AlarmManager and tells whether the
 * app's process is not in the foreground. The start and stop methods build the same PendingIntent,
 * so a stop cancels what a start set.
 */
package com.nd.ui.networkutils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nd.ui.broadcast.ClearCacheReceiver;

import java.util.List;

/**
 * 设置组件的工具：定时清除缓存的闹钟、应用是否在后台
 */
public final class Utils {

    /**
     * Request code shared by the start and stop paths; changing it in one place only would leave
     * the alarm uncancellable.
     */
    private static final int REQUEST_CLEAR_CACHE = 0x1C;

    private Utils() {
    }

    /**
     * The interval rides along as an extra so the receiver can read it when the alarm fires.
     */
    private static PendingIntent clearCacheIntent(Context context, long intervalMillis) {
        Intent intent = new Intent(context, ClearCacheReceiver.class);
        intent.putExtra("intervalMillis", intervalMillis);
        // FLAG_UPDATE_CURRENT replaces the extras of an already pending intent, so a new start
        // with another interval updates it rather than adding a second alarm.
        return PendingIntent.getBroadcast(context, REQUEST_CLEAR_CACHE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 设置定时清除缓存：triggerAtMillis 首次触发时间，intervalMillis 间隔。
     * API 19 起闹钟不再精确重复，由 ClearCacheReceiver 每次收到后重新设置。
     */
    public static void startClearCacheBroadcast(Context context, long triggerAtMillis, long intervalMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With no alarm service nothing is scheduled and the call returns silently.
        if (am == null) {
            return;
        }
        PendingIntent pi = clearCacheIntent(context, intervalMillis);
        if (Build.VERSION.SDK_INT >= 19) {
            // A one-shot alarm; a triggerAtMillis of 0 or less means "one interval from now", e.g.
            // interval 3600000 fires an hour after the call.
            am.set(AlarmManager.RTC, triggerAtMillis <= 0 ? System.currentTimeMillis() + intervalMillis
                                                         : triggerAtMillis, pi);
        } else {
            // Below API 19 the system repeats the alarm itself, so triggerAtMillis is used as
            // given.
            am.setRepeating(AlarmManager.RTC, triggerAtMillis, intervalMillis, pi);
        }
    }

    public static void stopClearCacheBroadcast(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // Extras are not part of PendingIntent matching, so passing 0 as the interval still
            // finds and cancels the alarm set by startClearCacheBroadcast.
            am.cancel(clearCacheIntent(context, 0));
        }
    }

    /**
     * 应用是否在后台(本进程不是前台进程)
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // When the process list cannot be read, the app is treated as being in the background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process whose name equals the package name is checked, so secondary
            // processes are ignored.
            if (info.processName.equals(context.getPackageName())) {
                // Any importance other than foreground (visible, service, cached) counts as
                // background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No matching process found also counts as background.
        return true;
    }
}
