/*
 * Holds the app key, base URL and environment for the search tag module, shared through a static
 * instance. Values are set only through the Builder, which copies its fields into a new platform
 * object on build. setInstance publishes that object, and getInstance returns it to readers.
 * Nothing on the platform can be changed after build, so new settings need a new build and another
 * setInstance.
 */
package com.nd.hy.android.search.tag.config;

import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.Ln;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 平台入口服务类。
 */
public class EleSearchTagPlatform {

    private String mBaseUrl;
    private String mAppKey;
    private ProtocolConstant.ENV_TYPE mEnvironment;

    private static EleSearchTagPlatform sInstance;

    public static void setInstance(@NonNull EleSearchTagPlatform eleExamPlatform) {
        if (eleExamPlatform != null) {
            sInstance = eleExamPlatform;
            Ln.d(sInstance.toString() );
        }else {
            Ln.e("EleSearchTagPlatform instance is null. it must not null");
        }
    }

    /**
     * Returns null until setInstance has been given a non-null platform.
     */
    public static EleSearchTagPlatform getInstance() {
        return sInstance;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getBaseUrl() {
        Ln.d("EleSearchTagPlatform getBaseUrl mBaseUrl is " + mBaseUrl );
        return mBaseUrl;
    }
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    /**
     * The environment is left out, so the debug log written by setInstance shows only the app key
     * and base URL.
     */
    @Override public String toString() {
        return "{" +
                "mAppKey:" + mAppKey +
                ", mBaseUrl:" + mBaseUrl +
                '}';
    }

    /**
     * Fields not set on the Builder stay null in the built platform.
     */
    public static class Builder {
        private String mBaseUrl;
        private String mAppKey;
        private ProtocolConstant.ENV_TYPE mEnvironment;

        public Builder setAppKey(String appKey) {
            this.mAppKey = appKey;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            this.mEnvironment = environment;
            return this;
        }

        private void apply(EleSearchTagPlatform eleSearchTagPlatform) {
            eleSearchTagPlatform.mAppKey = mAppKey;
            eleSearchTagPlatform.mBaseUrl = mBaseUrl;
            eleSearchTagPlatform.mEnvironment = mEnvironment;
        }

        /**
         * Each call makes a new platform from the Builder's current values. Changing the Builder
         * afterwards does not affect platforms already built.
         */
        public EleSearchTagPlatform build() {
            EleSearchTagPlatform eleSearchTagPlatform = new EleSearchTagPlatform();
            apply(eleSearchTagPlatform);
            return eleSearchTagPlatform;
        }

    }
}
