// Stand-in for the umeng analytics SDK's MobclickAgent (a third-party analytics SDK no registry
// serves). Each record (event, event value, page start/end, resume/pause, error, kill) goes as one
// JSON object, with the app key and channel of AnalyticsConfig, by POST to <collector>/umeng/events,
// on a background thread; <collector> is the "AnalyticsCollectorBaseUrl" setting
// (GlobalHttpConfig). Without that setting records are dropped. No online parameters are served:
// getConfigParams answers "".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.analytics.social.UMPlatformData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

/**
 * Each call becomes one record sent at once on its own, while the umeng SDK groups activity
 * resumes and pauses into sessions and catches crashes itself; several settings below only change
 * a field here.
 */
public class MobclickAgent {

    public static final String COLLECTOR_SETTING = "AnalyticsCollectorBaseUrl";
    private static final String TAG = "MobclickAgent";

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static final Map<String, Long> PAGE_STARTS = new HashMap<String, Long>();
    private static final Map<String, Long> KV_STARTS = new HashMap<String, Long>();
    private static volatile boolean sActivityDurationTrack = true;
    private static volatile boolean sCatchUncaughtExceptions = true;
    private static volatile boolean sDebug;
    private static volatile long sSessionContinueMillis = 30000L;
    private static volatile UmengOnlineConfigureListener sOnlineConfigureListener;

    public static void onResume(Context context) {
        JSONObject record = record("resume");
        if (sActivityDurationTrack) {
            put(record, "page", context.getClass().getSimpleName());
        }
        send(record);
    }

    public static void onPause(Context context) {
        JSONObject record = record("pause");
        if (sActivityDurationTrack) {
            put(record, "page", context.getClass().getSimpleName());
        }
        send(record);
    }

    public static void onKillProcess(Context context) {
        send(record("kill"));
    }

    public static void onPageStart(String pageName) {
        synchronized (PAGE_STARTS) {
            PAGE_STARTS.put(pageName, System.currentTimeMillis());
        }
        JSONObject record = record("page_start");
        put(record, "page", pageName);
        send(record);
    }

    public static void onPageEnd(String pageName) {
        Long start;
        synchronized (PAGE_STARTS) {
            start = PAGE_STARTS.remove(pageName);
        }
        JSONObject record = record("page_end");
        put(record, "page", pageName);
        if (start != null) {
            put(record, "duration", System.currentTimeMillis() - start);
        }
        send(record);
    }

    public static void openActivityDurationTrack(boolean isOpen) {
        sActivityDurationTrack = isOpen;
    }

    /**
     * The umeng SDK uses this interval to tell whether a resume continues the last session; this
     * stub stores it and nothing reads it.
     */
    public static void setSessionContinueMillis(long interval) {
        sSessionContinueMillis = interval;
    }

    /**
     * Empty here; the umeng SDK fetches the online parameters from its servers on this call.
     */
    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }

    /**
     * The listener is kept but never called, since no online parameters are ever fetched.
     */
    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        sOnlineConfigureListener = listener;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, (Map<String, String>) null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        JSONObject record = record("event");
        put(record, "event_id", eventId);
        if (map != null) {
            put(record, "attributes", new JSONObject(map));
        }
        send(record);
    }

    public static void onEventValue(Context context, String id, Map<String, String> map, int value) {
        JSONObject record = record("event");
        put(record, "event_id", id);
        if (map != null) {
            put(record, "attributes", new JSONObject(map));
        }
        put(record, "value", value);
        send(record);
    }

    public static void onKVEventBegin(Context context, String eventId, Map<String, String> map, String flag) {
        synchronized (KV_STARTS) {
            KV_STARTS.put(eventId + "\n" + flag, System.currentTimeMillis());
        }
    }

    public static void onKVEventEnd(Context context, String eventId, String flag) {
        Long start;
        synchronized (KV_STARTS) {
            start = KV_STARTS.remove(eventId + "\n" + flag);
        }
        if (start != null) {
            JSONObject record = record("event");
            put(record, "event_id", eventId);
            put(record, "duration", System.currentTimeMillis() - start);
            send(record);
        }
    }

    public static void reportError(Context context, String error) {
        JSONObject record = record("error");
        put(record, "message", error);
        send(record);
    }

    public static void reportError(Context context, Throwable e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        reportError(context, trace.toString());
    }

    /**
     * When this is on, the umeng SDK installs a handler that reports uncaught exceptions as
     * crashes; the stub only stores the flag and installs none.
     */
    public static void setCatchUncaughtExceptions(boolean isCatch) {
        sCatchUncaughtExceptions = isCatch;
    }

    public static void onSocialEvent(Context context, UMPlatformData... datas) {
        for (UMPlatformData data : datas) {
            JSONObject record = record("social");
            put(record, "platform", String.valueOf(data.getMeida()));
            put(record, "usid", data.getUsid());
            send(record);
        }
    }

    public static void setOpenGLContext(GL10 gl) {
    }

    public static void setDebugMode(boolean openDebug) {
        sDebug = openDebug;
    }

    private static JSONObject record(String type) {
        JSONObject record = new JSONObject();
        put(record, "type", type);
        put(record, "appkey", AnalyticsConfig.sAppkey);
        put(record, "channel", AnalyticsConfig.sChannel);
        put(record, "time", System.currentTimeMillis());
        return record;
    }

    private static void put(JSONObject record, String key, Object value) {
        try {
            record.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void send(final JSONObject record) {
        Object base = GlobalHttpConfig.getArgument(COLLECTOR_SETTING);
        if (base == null) {
            if (sDebug) {
                Log.d(TAG, "no collector, dropped " + record);
            }
            return;
        }
        final String url = base.toString() + "/umeng/events";
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(record.toString().getBytes("UTF-8"));
                    out.close();
                    int status = connection.getResponseCode();
                    connection.disconnect();
                    if (status / 100 != 2) {
                        Log.w(TAG, "collector answered " + status);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "send failed: " + e);
                }
            }
        });
    }
}
