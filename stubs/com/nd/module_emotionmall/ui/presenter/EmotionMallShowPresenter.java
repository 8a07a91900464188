/*
 * Stand-in for the emotion mall's single-emotion presenter (com.nd.module_emotionmall.ui.presenter):
 * the contract between the emotion page and the code that fetches its package and collects it.
 */
package com.nd.module_emotionmall.ui.presenter;

import android.content.Context;

import com.nd.module_emotionmall.sdk.bean.Package;

public interface EmotionMallShowPresenter {

    void getEmotionPackageInfo(String pkgId);

    /** Adds the emotion to the user's favourites. */
    void postCollectEmotion(Context context, String emotCode);

    void onDestroy();

    interface View {
        void loading(boolean isLoading);

        void errorToast(String message);

        void toast(int pStringRes);

        void setEmotionPackageInfo(Package packageInfo);
    }
}
