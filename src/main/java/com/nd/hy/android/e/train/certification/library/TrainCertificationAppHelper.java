package com.nd.hy.android.e.train.certification.library;

import com.nd.hy.android.e.train.certification.library.view.base.BaseAppHelper;

/**
 * The train certification library's app helper: one per process, created and destroyed by
 * TrainLaunchUtil.
 */
public class TrainCertificationAppHelper extends BaseAppHelper {

    private static TrainCertificationAppHelper sInstance;

    public static synchronized TrainCertificationAppHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TrainCertificationAppHelper();
        }
        return sInstance;
    }

    @Override
    protected void afterCreate() {
    }

    @Override
    protected void onDestroy() {
    }
}
