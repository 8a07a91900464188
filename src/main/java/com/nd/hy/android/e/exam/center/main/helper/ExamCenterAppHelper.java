/*
 * Lazily created singleton subclass of HermesAppHelper; the platform helper creates it in onInit
 * and destroys it in onDestroy, and its afterCreate and onDestroy hooks add nothing.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import com.nd.hy.android.hermes.frame.HermesAppHelper;

/**
 * @desc ExamCenterAppHelper 描述
 */
public class ExamCenterAppHelper extends HermesAppHelper {

    public static ExamCenterAppHelper mInstance;

    public static synchronized ExamCenterAppHelper getInstance() {
        if (mInstance == null) {
            synchronized (ExamCenterAppHelper.class) {
                if (mInstance == null) {
                    mInstance = new ExamCenterAppHelper();

                }
            }
        }
        return mInstance;
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }

}
