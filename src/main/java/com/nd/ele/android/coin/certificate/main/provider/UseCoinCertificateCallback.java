/*
 * Outcome hooks for using a certificate: onSuccess receives a CoinCertificateConfig, and onError
 * receives the Throwable of the failure.
 */
package com.nd.ele.android.coin.certificate.main.provider;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;

/**
 * 使用证件的回调：由调用方实现，类名放进 CoinCertificateConfig，使用后按结果回调。
 * 需要公开的无参构造方法（通过反射创建）。
 */
public interface UseCoinCertificateCallback {

    void onSuccess(CoinCertificateConfig coinCertificateConfig);

    void onError(Throwable throwable);
}
