/*
 * Stand-in for the emotion mall's list presenter (com.nd.module_emotionmall.ui.presenter): the
 * contract between the package list page and the code that pages through the mall's packages.
 */
package com.nd.module_emotionmall.ui.presenter;

import com.nd.module_emotionmall.sdk.bean.Package;

import java.util.List;

public interface EmotionMallListPresenter {

    /** Asks for page (zero-based) of the mall's packages; the answer goes to the view. */
    void getEmotionPackageList(int page);

    void onDestroy();

    interface View {
        void loading(boolean pullToRefresh);

        void pending();

        void cleanPending();

        void errorToast(String errorMsg);

        void toast(int pStringRes);

        void setEmotionPackageList(List<Package> packageList);

        void getEmotionPackagesError();
    }
}
