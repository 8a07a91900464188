/*
 * Gives one shared entry point for app update checks. It gets the AppUpdate object once, in its
 * constructor, and forwards every call to it, so the update URL, the running task and the listener
 * all live in that object.
 */
package com.nd.component.update;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.smartcan.frame.update.AppUpdateHandler;

public class AppUpdateAgent {
    private static volatile AppUpdateAgent mInstance = null;
    private AppUpdate mAppUdate = null;
    private String mURL;

    /**
     * Private, so getInstance is the only way to obtain the agent; AppUpdate.instance() is
     * captured here once.
     */
    private AppUpdateAgent() {
        mAppUdate = AppUpdate.instance();
    }

    /**
     * Double-checked creation; the field is volatile, so a fully constructed instance is seen
     * by every thread.
     */
    public static AppUpdateAgent getInstance() {
        if (mInstance == null) {
            synchronized (AppUpdateAgent.class) {
                if (mInstance == null) {
                    mInstance = new AppUpdateAgent();
                }
            }
        }
        return mInstance;
    }

    public void resetUpdateUrl(String who, String wantSetUrl) {
        mAppUdate.resetUpdateUrl(who, wantSetUrl);
    }

    public String getUpdateUrl(String pname) {
        return mAppUdate.getUpdateUrl(pname);
    }

    /**
     * Passes a null listener to the three-argument overload.
     */
    public AsyncTask update(Context context, String pname) {
        return update(context, pname, null);
    }

    public AsyncTask update(Context context, String pname, final AppUpdateHandler.AppUpdateListener listener) {
        return mAppUdate.update(context, pname, listener);
    }

    public AppUpdateHandler.AppUpdateListener getAppUpdateListener() {
        return mAppUdate.getAppUpdateListener();
    }
}
