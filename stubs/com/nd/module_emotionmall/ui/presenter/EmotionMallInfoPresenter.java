/*
 * Stand-in for the emotion mall's package detail presenter (com.nd.module_emotionmall.ui.presenter):
 * the contract between the detail page and the code that fetches a package and its emotions.
 */
package com.nd.module_emotionmall.ui.presenter;

import com.nd.module_emotionmall.sdk.bean.Package;

import java.util.List;

public interface EmotionMallInfoPresenter {

    void getEmotionPackageInfo(String pkgId);

    void getEmotionPackageEmotions(String pkgId);

    void onDestroy();

    interface View {
        void loading(boolean pullToRefresh);

        void loadingSuc();

        void errorToast(String msg);

        void errorNetWord(String msg);

        void setEmotionPackageInfo(Package mPackage);

        void setEmotionPackageEmotions(List<String> list);
    }
}
