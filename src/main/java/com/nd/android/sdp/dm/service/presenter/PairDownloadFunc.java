package com.nd.android.sdp.dm.service.presenter;

import android.support.v4.util.Pair;

import com.nd.android.sdp.dm.options.DownloadOptions;

import rx.functions.Func1;

final class PairDownloadFunc implements Func1 {
    private final DownloadOptions options;
    private final String taskId;
    /**
     * The array reference is stored as given. The same array object is passed on every call, so
     * any element written during one call is seen by later calls.
     */
    private final int[] codes;

    private PairDownloadFunc(DownloadOptions options, String taskId, int[] codes) {
        this.options = options;
        this.taskId = taskId;
        this.codes = codes;
    }

    public static Func1 create(DownloadOptions options, String taskId, int[] codes) {
        return new PairDownloadFunc(options, taskId, codes);
    }

    private static Func1 newInstance(DownloadOptions options, String taskId, int[] codes) {
        return new PairDownloadFunc(options, taskId, codes);
    }

    @Override
    public Object call(Object pair) {
        return DownloadPresenter.toDownloadInfo(this.options, this.taskId, this.codes, (Pair)pair);
    }
}
