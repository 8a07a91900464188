/*
 * Hosts the task rank fragment and handles leaving landscape mode. In landscape, a back press or
 * the ele_f_land_back event forces sensor-portrait and enables an orientation listener. Once the
 * device is held within 20 degrees of upright, the listener disables itself and hands orientation
 * back to the sensor. The listener is created lazily, reused afterwards and disabled in onStop,
 * and the resource language is applied before the base create and after each configuration change.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.OrientationEventListener;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSingleFragmentActivity;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public class TaskRankActivity extends BaseSingleFragmentActivity<TaskRankFragment> {
    /**
     * Stays null until the first forced return to portrait and is reused afterwards, so each use
     * checks for null.
     */
    MyOrientationDetector mMyOrientationDetector;

    @Override
    protected TaskRankFragment onCreateFragment() {
        return TaskRankFragment.newInstance();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        try {
            // Applied before super.onBaseCreate so the fragment is built with the accepted
            // language; a failure is only logged and creation continues.
            ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        super.onBaseCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only rotates to portrait and does not finish the activity; a press in
        // portrait leaves normally.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (mMyOrientationDetector != null) {
                mMyOrientationDetector.enable();
            } else {
                mMyOrientationDetector = new MyOrientationDetector(this);
                mMyOrientationDetector.enable();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mMyOrientationDetector != null) {
            mMyOrientationDetector.disable();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Applies the accepted language again after each change, such as rotation; failures
            // are only logged.
            ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * Same rotation as a landscape back press, but triggered through the event bus and doing
     * nothing in portrait.
     */
    @ReceiveEvents(name = "ele_f_land_back")
    private void landBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (mMyOrientationDetector != null) {
                mMyOrientationDetector.enable();
            } else {
                mMyOrientationDetector = new MyOrientationDetector(this);
                mMyOrientationDetector.enable();
            }
        }
    }

    public class MyOrientationDetector extends OrientationEventListener {

        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            try {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;       //手机平放时，检测不到有效的角度
                }
                //这里只检测回到竖屏角度
                if (orientation > 340 || orientation < 20) {        //0度：手机默认竖屏状态（home键在正下方）
                    // Readings above 340 or below 20, such as 350 or 5, count as upright; the
                    // listener then turns itself off so later readings are ignored, and the sensor
                    // decides orientation again.
                    if (mMyOrientationDetector != null) {
                        mMyOrientationDetector.disable();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            } catch (Exception e) {
                Ln.e(e);
            }
        }
    }

}
