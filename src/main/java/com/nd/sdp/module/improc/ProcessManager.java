/*
 * Asks ActivityManager for the app's running processes.
 */
package com.nd.sdp.module.improc;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 本应用正在运行的进程
 */
final class ProcessManager {

    private ProcessManager() {

    }

    /** 正在运行的进程；取不到为null */
    static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can itself return null, so callers must check for null either
        // way.
        return am == null ? null : am.getRunningAppProcesses();
    }
}
