package com.nd.android.weiboui.task;

/**
 * Marks a list's background request: the refresh it belongs to (its start time) and whether that
 * was a pull refresh, so late answers of an older load can be told apart.
 */
public class AsyncRequestToken {
    public long timeToken;
    public boolean arg3;

    public AsyncRequestToken(long timeToken, boolean isPullRefresh) {
        this.timeToken = timeToken;
        this.arg3 = isPullRefresh;
    }
}
