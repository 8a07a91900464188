package com.nd.log.logreport.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

/**
 * Memory use of the app's own process, for the "m" field of a report.
 */
public class MemoryUtil {

    /**
     * Returns the total PSS of this process in KB, as a decimal string. It is "0" when the system
     * gives no figure for the process.
     */
    public static String getProcessMemeryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{Process.myPid()});
        int pss = 0;
        if (infos != null && infos.length > 0 && infos[0] != null) {
            pss = infos[0].getTotalPss();
        }
        return String.valueOf(pss);
    }
}
