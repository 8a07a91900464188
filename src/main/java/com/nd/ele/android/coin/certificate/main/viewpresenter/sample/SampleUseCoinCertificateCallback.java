/*
 * Sample UseCoinCertificateCallback that SampleCmpFragment names in its CoinCertificateConfig:
 * onSuccess logs the config and shows a toast, while onError shows a toast without reading the
 * throwable. Both toasts use the application context from AppContextUtil, not an activity.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.sample;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.provider.UseCoinCertificateCallback;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.ToastUtil;

/**
 * 使用金币券回调
 */
public class SampleUseCoinCertificateCallback implements UseCoinCertificateCallback {

    @Override
    public void onSuccess(CoinCertificateConfig coinCertificateConfig) {
        Ln.d(coinCertificateConfig.toString());
        ToastUtil.toast(AppContextUtil.getContext(), "onSuccess Callback");
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtil.toast(AppContextUtil.getContext(), "onError Callback");
    }
}
