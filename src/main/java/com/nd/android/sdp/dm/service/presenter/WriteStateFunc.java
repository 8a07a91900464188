/*
 * Maps each BaseDownloadInfo through the presenter's writeStateToDb with the captured options and
 * returns whatever that method returns.
 */
package com.nd.android.sdp.dm.service.presenter;

import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;

import rx.functions.Func1;

final class WriteStateFunc implements Func1 {
    private final DownloadPresenter presenter;
    private final DownloadOptions options;

    private WriteStateFunc(DownloadPresenter presenter, DownloadOptions options) {
        this.presenter = presenter;
        this.options = options;
    }

    public static Func1 create(DownloadPresenter presenter, DownloadOptions options) {
        return new WriteStateFunc(presenter, options);
    }

    private static Func1 newInstance(DownloadPresenter presenter, DownloadOptions options) {
        return new WriteStateFunc(presenter, options);
    }

    @Override
    public Object call(Object info) {
        return this.presenter.writeStateToDb(this.options, (BaseDownloadInfo)info);
    }
}
