/*
 * Sends the logged-in user's training status check for the current project through the data
 * layer's project service. It does nothing if login validation fails, and routes the single result
 * and any error to the two handlers.
 */
package com.nd.hy.android.elearning.util;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;

import rx.functions.Action1;

public class UserCheckUtil {

    /**
     * 申请用户在培训的状态
     */
    public static void requestUserCheck(final ElearningDataLayer elearningDataLayer) {
        // Without a valid login the request is never sent, so no subscription is made.
        if (!LoginValidateUtil.loginValidate()) {
            return;
        }
        // The project id is read from the shared platform module at call time. Supplying an error
        // action means a failed request goes to onError instead of RxJava raising
        // OnErrorNotImplementedException.
        elearningDataLayer.getProjectService().userCheck(ElearningDataModule.PLATFORM.getProjectId(), 4)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        onResult(result);
                    }

                    private void onResult(String result) {
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    private void onError(Throwable throwable) {
                    }
                });
    }
}
