// Stand-in for the smartcan data-collection EventUtil: records error events (with the device's
// system info) under a trace name.
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class EventUtil {

    private EventUtil() {
    }

    /**
     * Records an error event; the data is stored as a JSON object together with the system info.
     */
    public static void e(Context context, String traceName, String eventName, Map<String, Object> data) {
        if (traceName == null || eventName == null) {
            return;
        }
        Map<String, Object> all = new HashMap<String, Object>();
        if (data != null) {
            all.putAll(data);
        }
        if (!all.containsKey("sysInfo")) {
            all.put("sysInfo", getSysInfo(context));
        }
        String json = JSONObject.wrap(all).toString();
        DataCollectionHandler.add(new EventInfo(traceName, eventName, EventInfo.TYPE_ERROR, json,
                System.currentTimeMillis()));
    }

    /**
     * Device and app facts attached to error reports.
     */
    public static Map<String, Object> getSysInfo(Context context) {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("os", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        if (context != null) {
            info.put("package", context.getPackageName());
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("app_version", pi.versionName);
                info.put("app_version_code", pi.versionCode);
            } catch (Exception e) {
                // package info is optional in the report
            }
        }
        return info;
    }
}
