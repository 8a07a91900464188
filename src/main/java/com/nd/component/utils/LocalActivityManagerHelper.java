/*
 * Releases the references that a tab-hosting activity's LocalActivityManager keeps to its resumed
 * child, so they can be garbage collected after the host is destroyed. The host calls onDestroy
 * from its own onDestroy. The cleanup is scheduled 500 ms later on the decor view and reaches
 * private fields through reflection, and every failure is logged and ignored.
 */
package com.nd.component.utils;

import android.app.Activity;
import android.app.LocalActivityManager;

import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Field;

/**
 * 当采用tabHost时，需要在Activity的onDestory()添加回收代码，否则会导致严重的内存泄露。
 */
public class LocalActivityManagerHelper {
    /**
     * 当为tabHost时被调用，延迟释放LocalActivityManager持有的当前ActivityRecord，避免内存泄露。
     * 调用方法:在activity onDestroy中调用 LocalActivityManagerHelper.onDestroy(this);
     *
     * @param activity 传入当前的activity
     */
    public static void onDestroy(final Activity activity) {
        // The runnable captures the activity, so the activity stays reachable until the delayed
        // task has run.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    System.gc();
                    // getDeclaredField searches only the activity's runtime class, not its
                    // superclasses, so the field must be declared there; otherwise
                    // NoSuchFieldException is logged and nothing is cleared.
                    Field mLocalActivityManage
                            = activity.getClass().getDeclaredField(
                            "mLocalActivityManager"
                    );
                    mLocalActivityManage.setAccessible(true);
                    LocalActivityManager localActivityManager =
                            (LocalActivityManager) mLocalActivityManage.get(activity);
                    //获取LocalActivityManager的mResumed属性及对应的ActivityRecord
                    Field resumeActivity
                            = localActivityManager.getClass().getDeclaredField("mResumed");
                    resumeActivity.setAccessible(true);
                    // With no resumed child this is null, and the getClass call that follows
                    // throws; the final catch logs it.
                    Object resumedRecord = resumeActivity.get(localActivityManager);

                    Field wWindow = resumedRecord.getClass().getDeclaredField("window");
                    wWindow.setAccessible(true);
                    Field wActivity = resumedRecord.getClass().getDeclaredField("activity");
                    wActivity.setAccessible(true);

                    // The record's window and activity are cleared first, then the activity's link
                    // to the manager and the manager's link to the record are cut, and garbage
                    // collection is requested.
                    wWindow.set(resumedRecord, null);
                    wActivity.set(resumedRecord, null);
                    mLocalActivityManage.set(activity, null);
                    resumeActivity.set(localActivityManager, null);
                    Runtime.getRuntime().gc();
                    System.gc();
                } catch (NoSuchFieldException e) {
                    Logger.w(
                            "LocalActivityManagerHelper",
                            "ondestroy执行 NoSuchFieldException，方法如果出现异常不用理会"
                                    + e.getMessage()
                    );
                } catch (IllegalAccessException e) {
                    Logger.w(
                            "LocalActivityManagerHelper",
                            "ondestroy执行 IllegalAccessException，方法如果出现异常不用理会"
                                    + e.getMessage()
                    );
                } catch (Exception e) {
                    Logger.w(
                            "LocalActivityManagerHelper",
                            "ondestroy执行 Exception，方法如果出现异常不用理会" + e.getMessage()
                    );
                }
            }
        }, 500);
    }
}
