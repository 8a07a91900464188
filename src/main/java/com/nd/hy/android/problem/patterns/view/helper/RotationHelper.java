/*
 * Chooses a screen orientation for an activity and keeps it in step with the system auto-rotate
 * setting. The constructor applies the first orientation and, on the tablet path and on the custom
 * path, builds a RotationObserver whose onChange reapplies the same rule whenever that setting
 * changes. Callers must call startObserver to begin listening and stopObserver to unregister. A
 * phone that takes its orientation from the SDK is locked to portrait and gets no observer.
 */
package com.nd.hy.android.problem.patterns.view.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

/**
 * 处理转屏
 *
 */
@Deprecated
public class RotationHelper {

    /**
     * Stays null on the phone-portrait path, which makes startObserver and stopObserver do
     * nothing.
     */
    private RotationObserver mRotationObserver;

    /**
     * 初始化横竖屏的处理
     *
     * @param isNeedOrientation 是否需要方向从SDK设置,true从SDK设置方向参数
     * @param isTablet          是否pad
     * @param activity          当前的窗口
     * @param handler           主线程handler
     */
    public RotationHelper(final boolean isNeedOrientation, final boolean isTablet, final FragmentActivity activity, final Handler handler) {
        initOrientation(isNeedOrientation, isTablet, activity, handler);
    }

    /**
     * 设置横竖屏的方向
     *
     * @param isNeedOrientation 是否需要方向从SDK设置,true从SDK设置方向参数
     * @param isTablet          是否pad
     * @param activity          当前的窗口
     * @param handler           主线程handler
     */
    public void initOrientation(final boolean isNeedOrientation, final boolean isTablet, final FragmentActivity activity, final Handler handler) {
        if (isNeedOrientation) {
            if (isTablet) {
                setTabletOrientation(activity);
                mRotationObserver = new RotationObserver(activity, handler) {
                    @Override
                    public void onChange(final boolean selfChange) {
                        setTabletOrientation(activity);
                    }
                };
            } else {
                // Phone with SDK orientation: fixed portrait, so no observer is created and
                // setting changes are ignored.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else {
            setCustomOrientation(activity);
            // The anonymous observer captures the activity, so it holds a reference to it until
            // stopObserver unregisters it.
            mRotationObserver = new RotationObserver(activity, handler) {
                @Override
                public void onChange(final boolean selfChange) {
                    setCustomOrientation(activity);
                }
            };
        }
    }


    /**
     * 平板横屏的方向设置
     *
     * @param activity 当前窗口
     */
    final void setTabletOrientation(final FragmentActivity activity) {
        // A value of 1 means auto-rotate is on, so the tablet may flip between the two landscape
        // directions; with it off, both other branches lock plain landscape.
        if (getRotationStatus(activity) == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // Already in landscape, so keep it locked to landscape.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 根据手机旋转的方向是否锁定为设置方向
     *
     * @param activity 当前窗口
     */
    final void setCustomOrientation(final FragmentActivity activity) {
        if (getRotationStatus(activity) == 1) {
            // Auto-rotate on: every sensor direction is allowed, including reverse portrait.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            // Configuration values (1 portrait, 2 landscape) are mapped to the matching screen
            // orientation constants to lock the current orientation.
            activity.setRequestedOrientation(
                    activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 获取手机旋转的状态
     *
     * @param context 可以为 Activity,Service 等。
     * @return 手机旋转的状态
     */
    private int getRotationStatus(final Context context) {
        // Stays 0 when the setting is missing, and callers treat 0 as rotation locked.
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (final Settings.SettingNotFoundException e) {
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
     * Inner class, so each instance is tied to its RotationHelper; subclasses only supply
     * onChange.
     */
    public abstract class RotationObserver extends ContentObserver {

        ContentResolver mResolver;

        /**
         * The handler passed to super is the one onChange is dispatched on.
         */
        public RotationObserver(final Context context, final Handler handler) {
            super(handler);
            mResolver = context.getContentResolver();
        }

        public void startObserver() {
            // With notifyForDescendants false, only changes to the auto-rotate setting itself
            // trigger onChange.
            mResolver.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }

        @Override
        public abstract void onChange(boolean selfChange);
    }
}
