/*
 * Holds the user, device and client ids, the report URL and the cache strategy, filled in through
 * the nested Builder's chained setters. ALL, FILE and DB are the strategy values offered here, but
 * nothing checks that the stored value is one of them.
 */
package com.nd.hy.androd.cache.log.config;

public class CacheConfig {
    public final static int ALL = 0;
    public final static int FILE = 1;
    public final static int DB = 2;
    private String userId;
    private String deviceId;
    private String clientId;
    private String reportUrl;
    /**
     * Stays 0, equal to ALL, when setCacheStrategy is never called.
     */
    private int cacheStrategy;

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getCacheStrategy() {
        return cacheStrategy;
    }

    public static final class Builder {
        CacheConfig mCacheConfig;

        public Builder() {
            mCacheConfig = new CacheConfig();
        }

        public Builder setUserId(String userId) {
            mCacheConfig.userId = userId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            mCacheConfig.deviceId = deviceId;
            return this;
        }

        public Builder setClientId(String clientId) {
            mCacheConfig.clientId = clientId;
            return this;
        }

        public Builder setReportUrl(String reportUrl) {
            mCacheConfig.reportUrl = reportUrl;
            return this;
        }

        public Builder setCacheStrategy(int cacheStrategy) {
            mCacheConfig.cacheStrategy = cacheStrategy;
            return this;
        }

        /**
         * Returns the very instance the builder writes into, so setters called on this Builder
         * afterwards still change the returned config.
         */
        public CacheConfig build() {
            return mCacheConfig;
        }

    }
}
