/*
 * A stateless shared instance that casts its input to a List and returns DownloadPresenter.hasUrls
 * for it.
 */
package com.nd.android.sdp.dm.service.presenter;

import java.util.List;

import rx.functions.Func1;

final class TaskListFirstFunc implements Func1 {
    private static final TaskListFirstFunc INSTANCE = new TaskListFirstFunc();

    private TaskListFirstFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object urls) {
        return DownloadPresenter.hasUrls((List)urls);
    }
}
