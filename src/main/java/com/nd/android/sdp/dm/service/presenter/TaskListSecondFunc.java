/*
 * A stateless shared instance that casts its input to a List and returns
 * DownloadPresenter.emitUrls for it.
 */
package com.nd.android.sdp.dm.service.presenter;

import java.util.List;

import rx.functions.Func1;

final class TaskListSecondFunc implements Func1 {
    private static final TaskListSecondFunc INSTANCE = new TaskListSecondFunc();

    private TaskListSecondFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object urls) {
        return DownloadPresenter.emitUrls((List)urls);
    }
}
