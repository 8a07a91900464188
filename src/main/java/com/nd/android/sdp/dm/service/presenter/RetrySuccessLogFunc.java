/*
 * Passes each BaseDownloadInfo that flows through, with the captured retry counter array, options
 * and task id, to DownloadPresenter.logRetrySuccess and returns its result.
 */
package com.nd.android.sdp.dm.service.presenter;

import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;

import rx.functions.Func1;

final class RetrySuccessLogFunc implements Func1 {
    private final int[] retryCounts;
    private final DownloadOptions options;
    private final String taskId;

    /**
     * Unlike RetryFunc, the parameter order puts retryCounts first, then options and taskId.
     */
    private RetrySuccessLogFunc(int[] retryCounts, DownloadOptions options, String taskId) {
        this.retryCounts = retryCounts;
        this.options = options;
        this.taskId = taskId;
    }

    public static Func1 create(int[] retryCounts, DownloadOptions options, String taskId) {
        return new RetrySuccessLogFunc(retryCounts, options, taskId);
    }

    private static Func1 newInstance(int[] retryCounts, DownloadOptions options, String taskId) {
        return new RetrySuccessLogFunc(retryCounts, options, taskId);
    }

    @Override
    public Object call(Object info) {
        return DownloadPresenter.logRetrySuccess(this.retryCounts, this.options, this.taskId, (BaseDownloadInfo)info);
    }
}
