/*
 * Turns a stream of errors into whatever DownloadPresenter.retryOrFail returns, passing along the
 * captured options, task id and retry counter array.
 */
package com.nd.android.sdp.dm.service.presenter;

import com.nd.android.sdp.dm.options.DownloadOptions;

import rx.Observable;
import rx.functions.Func1;

final class RetryFunc implements Func1 {
    private final DownloadOptions options;
    private final String taskId;
    /**
     * Stored by reference and passed to retryOrFail on each call, so counts written into it
     * persist between calls and are visible to anyone holding the same array.
     */
    private final int[] retryCounts;

    private RetryFunc(DownloadOptions options, String taskId, int[] retryCounts) {
        this.options = options;
        this.taskId = taskId;
        this.retryCounts = retryCounts;
    }

    public static Func1 create(DownloadOptions options, String taskId, int[] retryCounts) {
        return new RetryFunc(options, taskId, retryCounts);
    }

    private static Func1 newInstance(DownloadOptions options, String taskId, int[] retryCounts) {
        return new RetryFunc(options, taskId, retryCounts);
    }

    @Override
    public Object call(Object errors) {
        return DownloadPresenter.retryOrFail(this.options, this.taskId, this.retryCounts, (Observable)errors);
    }
}
