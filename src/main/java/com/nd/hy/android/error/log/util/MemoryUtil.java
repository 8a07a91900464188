package com.nd.hy.android.error.log.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

/**
 * Memory use of the app's process.
 */
public final class MemoryUtil {

    private MemoryUtil() {
    }

    /** @return the total PSS of this process, in KB */
    public static long getProcessMemeryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{Process.myPid()});
        return infos != null && infos.length > 0 && infos[0] != null ? infos[0].getTotalPss() : 0;
    }
}
