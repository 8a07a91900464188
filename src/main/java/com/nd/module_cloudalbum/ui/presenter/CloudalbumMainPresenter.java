/*
 * Lets the main screen fetch the ERP selfies task status and receive it as a ResultGetTaskStatus.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;

public interface CloudalbumMainPresenter extends BasePresenterImpl {
    void getErpSelfiesStatus();

    interface View {
        void getErpSelfiesSuccess(ResultGetTaskStatus result);
    }
}
