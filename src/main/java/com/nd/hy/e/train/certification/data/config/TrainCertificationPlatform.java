/*
 * Holds the app key, base URL and environment for the module as one process-wide instance. Callers
 * fill a Builder, call build, and then pass the result to setInstance. Until setInstance has run,
 * getInstance returns null. The fields have no setters, so a built platform cannot change; new
 * settings need a new instance.
 */
package com.nd.hy.e.train.certification.data.config;

import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.Ln;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class TrainCertificationPlatform {

    private String mAppKey;
    private String mBaseUrl;
    private ProtocolConstant.ENV_TYPE mEnvironment;


    private static TrainCertificationPlatform sInstance;

    /**
     * A null argument is only logged and leaves the current instance in place, despite the NonNull
     * annotation.
     */
    public static void setInstance(@NonNull TrainCertificationPlatform instance) {
        if (instance != null) {
            TrainCertificationPlatform.sInstance = instance;
            Ln.d(sInstance.toString());
        } else {
            Ln.e("TrainCertificationPlatform instance is null. it must not null");
        }
    }

    public static TrainCertificationPlatform getInstance() {
        return sInstance;
    }


    public String getAppKey() {
        return mAppKey;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }


    /**
     * Omits the environment, so the log line written by setInstance shows only the key and URL.
     */
    @Override
    public String toString() {
        return "{" +
                "mAppKey:" + mAppKey +
                ", mBaseUrl:" + mBaseUrl +
                '}';
    }

    public static class Builder {

        private String mAppKey;
        private String mBaseUrl;
        private ProtocolConstant.ENV_TYPE mEnvironment;


        public Builder setAppKey(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mEnvironment = environment;
            return this;
        }

        /**
         * Copies all three fields into a fresh platform; unset builder fields stay null.
         */
        private void apply(TrainCertificationPlatform platform) {
            platform.mAppKey = mAppKey;
            platform.mBaseUrl = mBaseUrl;
            platform.mEnvironment = mEnvironment;
        }

        public TrainCertificationPlatform build() {
            TrainCertificationPlatform client = new TrainCertificationPlatform();
            apply(client);
            return client;
        }
    }
}
