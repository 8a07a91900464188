/*
 * Process-wide data-access settings: base URL, extra request headers and platform type. A Builder
 * collects the values, build() copies them into a new instance, and setInstance publishes that
 * instance as the shared one that request code reads through getInstance. getInstance returns null
 * until setInstance has been given a non-null config. A null argument is only logged, and the
 * previous instance stays.
 */
package com.nd.hy.android.ele.exam.data.config;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.common.PlatformType;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.raizlabs.android.dbflow.annotation.NotNull;

import java.util.HashMap;

/**
 * 考试数据访问配置
 */
public class ExamDataConfig {

    private static ExamDataConfig sInstance;

    private String mBaseUrl;

    /**
     * Headers that ExamRequestInterceptor adds to each intercepted request; null means none.
     */
    private HashMap<String, String> mRequestHeaderMap;

    /**
     * Decides whether ExamRequestInterceptor adds the GAEA authorization header; only E_LEARNING
     * does.
     */
    private PlatformType mPlatformType;

    public static void setInstance(@NotNull ExamDataConfig instance) {
        if (instance != null) {
            sInstance = instance;
            Ln.d(sInstance.toString());
        } else {
            Ln.e("ExamDataConfig instance is null. it must not null");
        }
    }

    public static ExamDataConfig getInstance() {
        return sInstance;
    }

    public String getBaseUrl() {
        // The component's "host" may name an app setting (${Name}): its address is the one the
        // app binds to that name.
        if (mBaseUrl != null && mBaseUrl.startsWith("${") && mBaseUrl.endsWith("}")) {
            // For mBaseUrl "${ExamHost}", substring(2, length - 1) gives the name ExamHost. If no
            // argument is bound to that name, the final return hands back the literal placeholder
            // unchanged.
            Object bound = GlobalHttpConfig.getArgument(mBaseUrl.substring(2, mBaseUrl.length() - 1));
            if (bound != null) {
                return bound.toString();
            }
        }
        return mBaseUrl;
    }

    public HashMap<String, String> getRequestHeaderMap() {
        return mRequestHeaderMap;
    }

    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    /**
     * 构造者
     */
    public static class Builder {
        private String mBaseUrl;

        private HashMap<String, String> mRequestHeaderMap;

        private PlatformType mPlatformType;

        public Builder setBaseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setRequestHeaderMap(HashMap<String, String> requestHeaderMap) {
            this.mRequestHeaderMap = requestHeaderMap;
            return this;
        }

        public Builder setPlatformType(PlatformType platformType) {
            this.mPlatformType = platformType;
            return this;
        }

        private void apply(ExamDataConfig examDataConfig) {
            examDataConfig.mBaseUrl = mBaseUrl;
            examDataConfig.mRequestHeaderMap = mRequestHeaderMap;
            examDataConfig.mPlatformType = mPlatformType;
        }

        public ExamDataConfig build() {
            ExamDataConfig examDataConfig = new ExamDataConfig();
            apply(examDataConfig);
            return examDataConfig;
        }
    }
}
