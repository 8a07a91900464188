/*
 * Declares, with no code or state of its own, the analytics calls the component needs. These cover
 * session hooks (resume, pause, process kill, session interval), page and event tracking with
 * optional string maps, error reporting, online configuration, social events, and SDK settings
 * such as app key, channel, debug mode and encryption. Its signatures use Umeng's listener and
 * platform-data types and OpenGL's GL10, so every implementation compiles against those libraries.
 */
package com.nd.sdp.android.module.dataanalytics.userinterface;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.analytics.social.UMPlatformData;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * The analytics calls the data analytics component makes, whatever SDK serves them.
 */
public interface IAnalytics {

    void onResume(Context ctx);

    void onPause(Context ctx);

    void setSessionContinueMillis(long interval);

    void onKillProcess(Context ctx);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void openActivityDurationTrack(boolean isOpen);

    void enableEncrypt(boolean enable);

    void updateOnlineConfig(Context ctx);

    String getConfigParams(Context ctx, String key);

    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, Map<String, String> map);

    void onEventValue(Context context, String id, Map<String, String> m, int du);

    void setOnlineConfigureListener(UmengOnlineConfigureListener listener);

    void reportError(Context context, String error);

    void reportError(Context context, Throwable e);

    void setCatchUncaughtExceptions(boolean isCatch);

    void onSocialEvent(Context ctx, UMPlatformData... datas);

    void setOpenGLContext(GL10 gl);

    void setDebugMode(boolean openDebug);

    /**
     * Begin and end both carry event_id and ekvFlag, and the interface keeps nothing between the
     * two calls, so pairing them is left to the implementation.
     */
    void onKVEventBegin(Context context, String event_id, Map<String, String> map, String ekvFlag);

    void onKVEventEnd(Context context, String event_id, String ekvFlag);

    void setAppkey(String appkey);

    void setChannel(String channel);
}
