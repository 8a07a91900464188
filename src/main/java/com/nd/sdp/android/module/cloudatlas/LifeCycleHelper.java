/*
 * Receives activity lifecycle callbacks once CloudAtlasComponent registers it, and acts only on
 * resume and pause. Each of these first records a fixed event with the activity's simple class
 * name, or placeholder text for a null activity. It then forwards to the CloudAtlas onResume or
 * onPause unless the activity's canonical name equals MAIN_CONTAINER; the other callbacks do
 * nothing.
 */
package com.nd.sdp.android.module.cloudatlas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nd.cloudatlas.CloudAtlas;
import com.nd.smartcan.commons.util.logger.Logger;

public class LifeCycleHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * Shares CloudAtlasComponent's tag, so both log under one name.
     */
    private static final String TAG = "CloudAtlasComponent";
    private static final String MAIN_CONTAINER="com.nd.component.MainContainerActivity";

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(activity != null){
            CloudAtlas.onEvent("caRl", activity.getClass().getSimpleName());
        }else{
            CloudAtlas.onEvent("caRl", "activity is null");
        }
        // getCanonicalName returns null for anonymous and local classes, so such activities never
        // match and are still forwarded.
        if(activity != null && !MAIN_CONTAINER.equals(activity.getClass().getCanonicalName())){
            //排除MainContainerActivity中的resume回调，只保留具体业务activity的resume回调
            Logger.d(TAG, "onResume");
            CloudAtlas.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(activity != null){
            CloudAtlas.onEvent("caPl", activity.getClass().getSimpleName());
        }else{
            CloudAtlas.onEvent("caPl", "activity is null");
        }
        if(activity != null && !MAIN_CONTAINER.equals(activity.getClass().getCanonicalName())){
            //排除MainContainerActivity中的pause回调，只保留具体业务activity的pause回调
            Logger.d(TAG, "onPause");
            CloudAtlas.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
