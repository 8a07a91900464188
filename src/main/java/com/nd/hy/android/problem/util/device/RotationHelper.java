/*
 * Sets an activity's requested screen orientation from the system auto-rotate setting, and keeps
 * it in step while that setting changes. The constructor applies the rule at once through
 * initOrientation. Except for phones that need orientation, it also builds a RotationObserver
 * whose onChange reruns the same rule. The observer only fires after startObserver registers it,
 * and stopObserver unregisters it, so callers pair the two.
 */
package com.nd.hy.android.problem.util.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

/**
 * 屏幕方向监听帮助类
 */
public class RotationHelper {

    /**
     * Stays null on a phone when orientation is needed, since that path fixes portrait once;
     * startObserver and stopObserver then do nothing.
     */
    private RotationObserver mRotationObserver;

    public RotationHelper(final boolean isNeedOrientation, final boolean isTablet,
            final FragmentActivity activity, final Handler handler) {
        initOrientation(isNeedOrientation, isTablet, activity, handler);
    }

    public void initOrientation(final boolean isNeedOrientation, final boolean isTablet,
            final FragmentActivity activity, final Handler handler) {
        // When isNeedOrientation is true, tablets are forced to landscape and phones to portrait;
        // when false, the activity follows the sensor or locks whatever orientation is current.
        if (isNeedOrientation) {
            if (isTablet) {
                setTabletOrientation(activity);
                // The anonymous subclass captures activity and keeps a reference to it for as long
                // as the observer stays registered.
                mRotationObserver = new RotationObserver(activity, handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        setTabletOrientation(activity);
                    }
                };
            } else {
                //当前设备为手机时固定竖屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setCustomOrientation(activity);
            mRotationObserver = new RotationObserver(activity, handler) {

                @Override
                public void onChange(boolean selfChange) {
                    setCustomOrientation(activity);
                }
            };
        }
    }

    /**
     * 设置平板方向
     */
    final void setTabletOrientation(FragmentActivity activity) {
        //1表示开启了自动旋转
        if (getRotationStatus(activity) == 1) {
            //自动旋转方式
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            // Both branches request fixed landscape, so with auto-rotate off a tablet held upright
            // is still turned to landscape.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                // Already in landscape, so the orientation is locked to landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * 设置自定义方向
     */
    final void setCustomOrientation(FragmentActivity activity) {
        //1表示开启了自动旋转
        if (getRotationStatus(activity) == 1) {
            //自动旋转方式
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            // Configuration orientation values (1 portrait, 2 landscape) are mapped to the matching
            // screen orientation constants to lock the current orientation.
            activity.setRequestedOrientation(
                    activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 获取自动旋转状态
     */
    private int getRotationStatus(Context context) {
        // Starts at 0, so a missing setting is read as auto-rotate off; on a tablet, for example,
        // this locks landscape instead of following the sensor.
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    public void startObserver() {
        if (mRotationObserver != null) {
            mRotationObserver.startObserver();
        }
    }

    public void stopObserver() {
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    /**
     * 自动旋转监听抽象类
     */
    public abstract class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        /**
         * Only the ContentResolver is kept from context; handler goes to ContentObserver, which
         * posts onChange to that handler's thread.
         */
        public RotationObserver(Context context, Handler handler) {
            super(handler);
            mResolver = context.getContentResolver();
        }

        // 屏幕旋转设置改变时调用
        @Override
        public abstract void onChange(boolean selfChange);

        public void startObserver() {
            // Watches only the exact auto-rotate URI (false excludes descendants); each change
            // calls onChange, which reapplies the orientation rule.
            mResolver.registerContentObserver(Settings.System
                            .getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                    this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

}
