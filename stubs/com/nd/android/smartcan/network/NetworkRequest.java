package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the smartcan network library's NetworkRequest: URL, method number (0 GET, 1 POST,
 * 2 PUT, 3 DELETE, 4 HEAD, 7 PATCH), headers, body, timeouts and retry policy of one request
 * for a NetworkClient.
 */
public class NetworkRequest {

    private String mUrl;
    private int mMethod = 0;
    private final List<Header> mHeaders = new ArrayList<>();
    private TypedOutput mOutput;
    private int mTimeoutMs = 15000;
    private int mReadTimeoutMs = 30000;
    private final RetryPolicy mRetryPolicy = new RetryPolicy();

    public void resetUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void method(int method) {
        mMethod = method;
    }

    public int getMethod() {
        return mMethod;
    }

    /** Connect timeout. */
    public void timeoutMs(int timeoutMs) {
        mTimeoutMs = timeoutMs;
    }

    public int getTimeoutMs() {
        return mTimeoutMs;
    }

    public void readTimeoutMs(int readTimeoutMs) {
        mReadTimeoutMs = readTimeoutMs;
    }

    public int getReadTimeoutMs() {
        return mReadTimeoutMs;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public void addHeaders(List<Header> headers) {
        if (headers != null) {
            mHeaders.addAll(headers);
        }
    }

    public List<Header> getHeaders() {
        return mHeaders;
    }

    public void output(TypedOutput output) {
        mOutput = output;
    }

    public TypedOutput getOutput() {
        return mOutput;
    }
}
