/*
 * Process-wide singleton that, once init registers it, follows activity lifecycle callbacks. It
 * keeps a list of activities that were created and not yet destroyed, and a count of activities
 * that were started and not yet stopped. closeAllActivitys finishes the tracked activities, and
 * isAppSentToBackground reads the count. Every method that touches this state is synchronized on
 * the enum instance.
 */
package com.nd.module_im.common.singleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 activity：全部关闭，及应用是否已退到后台（没有可见的 activity）
 */
public enum ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private final List<Activity> mActivities = new ArrayList<>();
    private int mStartedCount;
    private boolean mRegistered;

    public synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // mRegistered keeps a repeated init from registering twice, which would double every
        // count. A context whose application context is not an Application leaves the manager
        // unregistered, so a later call can try again.
        if (!mRegistered && appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
            mRegistered = true;
        }
    }

    public synchronized void closeAllActivitys() {
        // The loop runs over a copy, so changes to mActivities during the loop cause no
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once, so later onActivityDestroyed calls find nothing to remove,
        // which is harmless.
        mActivities.clear();
    }

    public synchronized boolean isAppSentToBackground() {
        // With nothing started the count is 0, so the app reports background; one start followed
        // by one stop gives 1 - 1 = 0, background again. Using <= 0 also covers a negative count,
        // which happens if init ran after an activity had started and only its stop was counted.
        return mStartedCount <= 0;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        mStartedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
