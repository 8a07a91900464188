/*
 * Lets the player run inside a FragmentActivity. Each method fetches the activity from appDelegate
 * and treats a null result as having no host, returning null or false or doing nothing. Full
 * screen is not a window flag here but the activity's requested orientation.
 */
package com.nd.sdp.ele.android.video.delegate;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.video.VideoDelegate;

/**
 * The player's host when it plays inside an activity: its context and fragment manager, and full
 * screen as the activity's landscape orientation.
 */
public class ActivityDelegate extends VideoDelegate<FragmentActivity> {

    public ActivityDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Context getContext() {
        return appDelegate.get();
    }

    @Override
    public FragmentManager getFragmentManager() {
        FragmentActivity activity = appDelegate.get();
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    @Override
    public boolean isFullScreen() {
        FragmentActivity activity = appDelegate.get();
        // Only SCREEN_ORIENTATION_SENSOR_LANDSCAPE counts, so an activity set to plain landscape
        // reports that it is not full screen.
        return activity != null
                && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    public void setFullScreen(boolean fullScreenFlag) {
        FragmentActivity activity = appDelegate.get();
        if (activity != null) {
            // Leaving full screen forces portrait rather than restoring the earlier orientation,
            // so a sensor or unspecified setting is lost.
            activity.setRequestedOrientation(fullScreenFlag
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
