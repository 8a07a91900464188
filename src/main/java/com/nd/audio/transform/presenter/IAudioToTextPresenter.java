package com.nd.audio.transform.presenter;

import android.content.Context;

/**
 * 语音转文字的presenter: sets up the recogniser and turns one amr file into text for its IView.
 */
public interface IAudioToTextPresenter {

    void init(Context context);

    void startTranslate(Context context, String localFilePath, String md5);

    /**
     * The screen that shows the conversion: converting, the text, or the failure.
     */
    interface IView {
        void onConvertBegin();

        Context getContext();

        void onConvertResult(String result);

        void onConvertError(String errMsg);
    }
}
