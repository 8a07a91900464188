/*
 * Application-level helper kept as one lazily created instance; its afterCreate hook clears the
 * CsWrapperManager tasks, and its onDestroy hook does nothing.
 */
package com.nd.hy.android.ele.exam.helper;

import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.hermes.frame.HermesAppHelper;

public class MeasureAppHelper extends HermesAppHelper {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile MeasureAppHelper mInstance;

    public static MeasureAppHelper getInstance() {

        if (mInstance == null) {
            synchronized (MeasureAppHelper.class) {
                if (mInstance == null) {
                    mInstance = new MeasureAppHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected void afterCreate() {
        //清除所有任务
        CsWrapperManager.cleanTasks();
    }

    @Override
    protected void onDestroy() {

    }
}
