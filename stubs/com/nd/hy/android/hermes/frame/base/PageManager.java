package com.nd.hy.android.hermes.frame.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hermes frame's page register: keeps the activities that are alive (each leaves when
 * it is destroyed) and finishes them all on {@link #destroy()}.
 */
public enum PageManager {
    INSTANCE;

    private final List<Activity> mActivities = new ArrayList<>();
    private boolean mHooked;

    public synchronized void registerActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
        if (!mHooked) {
            mHooked = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    synchronized (PageManager.this) {
                        mActivities.remove(a);
                    }
                }
            });
        }
    }

    public void destroy() {
        List<Activity> pages;
        synchronized (this) {
            pages = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (Activity a : pages) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }
}
