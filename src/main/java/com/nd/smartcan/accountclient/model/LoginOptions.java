/*
 * Holds four int login-request options — connect and read timeouts, retry count and retry delay —
 * as plain mutable fields; a new instance has all four at 0.
 */
package com.nd.smartcan.accountclient.model;

/**
 * 登录请求的询问参数，单位毫秒；0表示使用默认值
 */
public class LoginOptions {
    private int connectionTimeout;
    private int readTimeout;
    private int retryAttempts;
    private int retryDelays;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getRetryAttempts() {
        return retryAttempts;
    }

    public void setRetryAttempts(int retryAttempts) {
        this.retryAttempts = retryAttempts;
    }

    public int getRetryDelays() {
        return retryDelays;
    }

    public void setRetryDelays(int retryDelays) {
        this.retryDelays = retryDelays;
    }
}
