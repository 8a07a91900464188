/*
 * Declares one Context-taking callback per Activity lifecycle stage, created through destroyed,
 * plus the observer's name.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * Activity 生命周期观察者
 */
public interface IActivityLifeCycle {

    /** 观察者名称，不能为空 */
    String getName();

    void onCreated(Context context);

    void onStarted(Context context);

    void onResumed(Context context);

    void onPaused(Context context);

    void onStopped(Context context);

    void onDestroyed(Context context);
}
