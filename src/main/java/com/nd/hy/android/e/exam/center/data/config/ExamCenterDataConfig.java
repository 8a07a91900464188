/*
 * Holds the base URL for the exam center data layer as one process-wide instance. A caller builds
 * it with Builder.setBaseUrl and build, then installs it with setInstance, after which getInstance
 * returns it.
 */
package com.nd.hy.android.e.exam.center.data.config;

import com.nd.hy.android.commons.util.Ln;

/**
 * 考试中心数据相关配置
 */
public class ExamCenterDataConfig {

    private static ExamCenterDataConfig sInstance;
    private String mBaseUrl;

    /**
     * A null argument is only logged as an error, so any instance already installed stays in
     * place. Until an instance is installed, getInstance returns null.
     */
    public static void setInstance(ExamCenterDataConfig platform) {
        if (platform != null) {
            sInstance = platform;
            Ln.d(sInstance.toString());
        } else {
            Ln.e("ExamPlatform instance is null. it must not null");
        }
    }

    public static ExamCenterDataConfig getInstance() {
        return sInstance;
    }


    public String getBaseUrl() {
        return mBaseUrl;
    }

    @Override
    public String toString() {
        return "ExamCenterDataConfig{" +
                "mBaseUrl='" + mBaseUrl + '\'' +
                '}';
    }


    public static class Builder {
        private String mBaseUrl;

        /**
         * Copies the builder's value onto the new config, so later setBaseUrl calls on the builder
         * do not change a config that was already built.
         */
        private void apply(ExamCenterDataConfig platform) {
            platform.mBaseUrl = mBaseUrl;
        }

        public Builder setBaseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        public ExamCenterDataConfig build() {
            ExamCenterDataConfig dataConfig = new ExamCenterDataConfig();
            apply(dataConfig);
            return dataConfig;
        }
    }

}
