/*
 * Callbacks that a payment web screen offers its presenter: loading pages, setting the title,
 * showing errors and loading state, closing, and recording the pay result.
 */
package com.nd.paysdk.mvp.ivew;

import android.content.Context;

import com.nd.paysdk.model.PayState;

public interface IWebView {

    void loadUrl(String url);

    Context getContext();

    void setTitle(String title);

    void showFailed(int errorCode, String failingUrl);

    void closeDialog();

    void showLoading();

    void hideLoading();

    void notifyPayResult(PayState payState, String errMsg, String tradeResult);
}
