/*
 * Carries the host's environment type from CoinCertificateComponent.onInit to
 * CoinCertificatePlatformHelper.onInit, built through its Builder.
 */
package com.nd.ele.android.coin.certificate.main.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 证件插拔平台的配置
 */
public class CoinCertificatePlatformConfig {
    /**
     * This is set only by the Builder. CoinCertificatePlatformHelper.getBaseUrl switches on it to
     * choose the gateway URL.
     */
    private ProtocolConstant.ENV_TYPE mEnvironment;

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    /**
     * Each build returns a fresh config that copies the builder's current environment. If
     * setEnvironment was never called, the environment stays null.
     */
    public static class Builder {
        private ProtocolConstant.ENV_TYPE mEnvironment;

        private void apply(CoinCertificatePlatformConfig coinCertificatePlatformConfig) {
            coinCertificatePlatformConfig.mEnvironment = mEnvironment;
        }

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mEnvironment = environment;
            return this;
        }

        public CoinCertificatePlatformConfig build() {
            CoinCertificatePlatformConfig coinCertificatePlatformConfig = new CoinCertificatePlatformConfig();
            apply(coinCertificatePlatformConfig);
            return coinCertificatePlatformConfig;
        }
    }
}
