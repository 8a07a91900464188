/*
 * Maps each URL string to the result of the presenter's downloadOnce, fixing the task id and
 * options captured at creation. This ties one task's settings to every URL that passes through.
 */
package com.nd.android.sdp.dm.service.presenter;

import com.nd.android.sdp.dm.options.DownloadOptions;

import rx.functions.Func1;

final class TaskStreamFunc implements Func1 {
    private final DownloadPresenter presenter;
    private final String taskId;
    private final DownloadOptions options;

    private TaskStreamFunc(DownloadPresenter presenter, String taskId, DownloadOptions options) {
        this.presenter = presenter;
        this.taskId = taskId;
        this.options = options;
    }

    public static Func1 create(DownloadPresenter presenter, String taskId, DownloadOptions options) {
        return new TaskStreamFunc(presenter, taskId, options);
    }

    private static Func1 newInstance(DownloadPresenter presenter, String taskId, DownloadOptions options) {
        return new TaskStreamFunc(presenter, taskId, options);
    }

    @Override
    public Object call(Object url) {
        // Any input that is not a String fails here with ClassCastException before downloadOnce
        // runs.
        return this.presenter.downloadOnce(this.taskId, this.options, (String)url);
    }
}
