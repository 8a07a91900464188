/*
 * Implements IAnalytics by handing each call, with its arguments unchanged, to the static
 * MobclickAgent or AnalyticsConfig method of the same name. It adds no checks, conversion or
 * state, so any instance behaves like any other. DataAnalyticsTools keeps the one instance that
 * DataAnalyticsComponent uses. Paired calls such as onPageStart and onPageEnd, or onKVEventBegin
 * and onKVEventEnd, are not tracked here, so callers must make both calls of each pair themselves.
 */
package com.nd.sdp.android.module.dataanalytics.umeng.sdk;

import android.content.Context;

import com.nd.sdp.android.module.dataanalytics.userinterface.IAnalytics;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.analytics.social.UMPlatformData;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalyticsImp implements IAnalytics {

    @Override
    public void onResume(Context ctx) {
        MobclickAgent.onResume(ctx);
    }

    @Override
    public void onPause(Context ctx) {
        MobclickAgent.onPause(ctx);
    }

    @Override
    public void setSessionContinueMillis(long interval) {
        MobclickAgent.setSessionContinueMillis(interval);
    }

    @Override
    public void onKillProcess(Context ctx) {
        MobclickAgent.onKillProcess(ctx);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void openActivityDurationTrack(boolean isOpen) {
        MobclickAgent.openActivityDurationTrack(isOpen);
    }

    @Override
    public void enableEncrypt(boolean enable) {
        // Encryption, app key and channel settings go to AnalyticsConfig; every other method here
        // goes to MobclickAgent.
        AnalyticsConfig.enableEncrypt(enable);
    }

    @Override
    public void updateOnlineConfig(Context ctx) {
        MobclickAgent.updateOnlineConfig(ctx);
    }

    //友盟的在线参数功能
    @Override
    public String getConfigParams(Context ctx, String key) {
        return MobclickAgent.getConfigParams(ctx, key);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    @Override
    public void onEventValue(Context context, String id, Map<String, String> m, int du) {
        // du is a plain int; DataAnalyticsComponent fills it from an Integer operate_param_value
        // after unboxing it.
        MobclickAgent.onEventValue(context, id, m, du);
    }

    @Override
    public void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        MobclickAgent.setOnlineConfigureListener(listener);
    }

    @Override
    public void reportError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }

    @Override
    public void reportError(Context context, Throwable e) {
        MobclickAgent.reportError(context, e);
    }

    @Override
    public void setCatchUncaughtExceptions(boolean isCatch) {
        MobclickAgent.setCatchUncaughtExceptions(isCatch);
    }

    @Override
    public void onSocialEvent(Context ctx, UMPlatformData... datas) {
        // The varargs array is passed on as received, including when it is empty.
        MobclickAgent.onSocialEvent(ctx, datas);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
        MobclickAgent.setOpenGLContext(gl);
    }

    @Override
    public void setDebugMode(boolean openDebug) {
        MobclickAgent.setDebugMode(openDebug);
    }

    @Override
    public void onKVEventBegin(Context context, String event_id, Map<String, String> map, String ekvFlag) {
        MobclickAgent.onKVEventBegin(context, event_id, map, ekvFlag);
    }

    @Override
    public void onKVEventEnd(Context context, String event_id, String ekvFlag) {
        MobclickAgent.onKVEventEnd(context, event_id, ekvFlag);
    }

    @Override
    public void setAppkey(String appkey) {
        AnalyticsConfig.setAppkey(appkey);
    }

    @Override
    public void setChannel(String channel) {
        AnalyticsConfig.setChannel(channel);
    }
}
