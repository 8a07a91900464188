/*
 * Holds the settings for one certificate screen: the target object's ID, type and name, plus an
 * optional callback class. It has no setters, so values enter only through the Builder. It
 * implements Serializable, so it can be put into an Intent or Bundle extra. The callback is kept
 * as a Class rather than an instance, which keeps the whole object serializable.
 * CoinCertificateCallbackHelper later creates the instance from that class.
 */
package com.nd.ele.android.coin.certificate.main.config;

import com.nd.ele.android.coin.certificate.main.provider.UseCoinCertificateCallback;

import java.io.Serializable;

/**
 * 证件的自定义配置
 */
public class CoinCertificateConfig implements Serializable {
    // 对象ID
    private String mObjectId;
    // 对象类型
    private String mObjectType;
    // 对象名称
    private String mObjectName;
    /**
     * 使用证件回调
     */
    private Class<? extends UseCoinCertificateCallback> mUseCoinCertificateCallback;

    public String getObjectId() {
        return mObjectId;
    }

    public String getObjectType() {
        return mObjectType;
    }

    public String getObjectName() {
        return mObjectName;
    }

    /**
     * Returns the class, not an instance. It is null whenever the builder never set it, as in
     * CoinCertificateComponent's available page.
     */
    public Class<? extends UseCoinCertificateCallback> getUseCoinCertificateCallback() {
        return mUseCoinCertificateCallback;
    }

    @Override
    public String toString() {
        return "CoinCertificateConfig{" +
                "mObjectId='" + mObjectId + '\'' +
                ", mObjectType='" + mObjectType + '\'' +
                ", mObjectName='" + mObjectName + '\'' +
                ", mUseCoinCertificateCallback=" + mUseCoinCertificateCallback +
                '}';
    }

    /**
     * Collects values through chained setters. Each call to build makes a new config holding the
     * builder's current values, and any field left unset stays null.
     */
    public static class Builder {
        // 对象ID
        private String mObjectId;
        // 对象类型
        private String mObjectType;
        // 对象名称
        private String mObjectName;
        /**
         * 使用证件回调
         */
        private Class<? extends UseCoinCertificateCallback> mUseCoinCertificateCallback;

        /**
         * Builder is nested, so it can write the outer class's private fields directly. This copy
         * is the only place a config gets its values.
         */
        private void apply(CoinCertificateConfig coinCertificateConfig) {
            coinCertificateConfig.mObjectId = mObjectId;
            coinCertificateConfig.mObjectType = mObjectType;
            coinCertificateConfig.mObjectName = mObjectName;
            coinCertificateConfig.mUseCoinCertificateCallback = mUseCoinCertificateCallback;
        }

        public Builder setObjectId(String objectId) {
            mObjectId = objectId;
            return this;
        }

        public Builder setObjectType(String objectType) {
            mObjectType = objectType;
            return this;
        }

        public Builder setObjectName(String objectName) {
            mObjectName = objectName;
            return this;
        }

        /**
         * The class needs an accessible no-argument constructor, because
         * CoinCertificateCallbackHelper creates it with Class.newInstance. Otherwise the helper
         * returns null.
         */
        public Builder setUseCoinCertificateCallback(Class<? extends UseCoinCertificateCallback> useCoinCertificateCallback) {
            mUseCoinCertificateCallback = useCoinCertificateCallback;
            return this;
        }

        public CoinCertificateConfig build() {
            CoinCertificateConfig coinCertificateConfig = new CoinCertificateConfig();
            apply(coinCertificateConfig);
            return coinCertificateConfig;
        }
    }
}
