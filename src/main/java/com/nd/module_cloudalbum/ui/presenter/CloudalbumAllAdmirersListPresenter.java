/*
 * Contract for loading a photo's admirers in batches; refreshAdmirersData passes the count already
 * shown, and each batch returns through refreshMoreAdmirers.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;

public interface CloudalbumAllAdmirersListPresenter extends BasePresenterImpl {
    void onViewDetach();

    void getAllAdmirersData(String photoId);

    void refreshAdmirersData(String photoId, int currentItemNum);

    interface View {
        void toast(int resourceId);

        void toast(String toastStr);

        void refreshMoreAdmirers(ResultGetPraise result);
    }
}
