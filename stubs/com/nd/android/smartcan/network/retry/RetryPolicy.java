package com.nd.android.smartcan.network.retry;

/**
 * Stand-in for the smartcan network library's RetryPolicy: how many more times a request is
 * tried when it got no answer.
 */
public class RetryPolicy {

    private int mMaxNumRetries = 1;

    public int getMaxNumRetries() {
        return mMaxNumRetries;
    }

    public void setMaxNumRetries(int maxNumRetries) {
        mMaxNumRetries = Math.max(0, maxNumRetries);
    }
}
