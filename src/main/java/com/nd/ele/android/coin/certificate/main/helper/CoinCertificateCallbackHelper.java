/*
 * Turns the callback class stored in a CoinCertificateConfig into a new instance.
 */
package com.nd.ele.android.coin.certificate.main.helper;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.provider.UseCoinCertificateCallback;

public class CoinCertificateCallbackHelper {

    /**
     * Makes a fresh instance on every call. It returns null when the config is null, when its
     * class is null, or when newInstance fails. Both exceptions only print their stack trace, for
     * example for an abstract class or one without an accessible no-argument constructor, so
     * callers must handle null.
     */
    public static UseCoinCertificateCallback getUseCoinCertificateCallback(CoinCertificateConfig coinCertificateConfig) {
        UseCoinCertificateCallback useCoinCertificateCallback = null;
        if (coinCertificateConfig != null) {
            Class<? extends UseCoinCertificateCallback> useCoinCertificateCallbackClass = coinCertificateConfig.getUseCoinCertificateCallback();
            if (useCoinCertificateCallbackClass != null) {
                try {
                    useCoinCertificateCallback = useCoinCertificateCallbackClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return useCoinCertificateCallback;
    }
}
