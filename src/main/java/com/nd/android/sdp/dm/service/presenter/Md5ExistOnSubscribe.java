/*
 * Defers an MD5-existence check until someone subscribes. Each subscription hands the captured
 * presenter arguments, plus that subscriber, to the presenter's judgeMd5Exist. Each new subscriber
 * triggers a separate call, so re-subscribing repeats the check.
 */
package com.nd.android.sdp.dm.service.presenter;

import com.nd.android.sdp.dm.options.DownloadOptions;

import rx.Observable;
import rx.Subscriber;

final class Md5ExistOnSubscribe implements Observable.OnSubscribe {
    private final DownloadPresenter presenter;
    private final String taskId;
    private final DownloadOptions options;
    private final String md5;

    private Md5ExistOnSubscribe(DownloadPresenter presenter, String taskId, DownloadOptions options, String md5) {
        this.presenter = presenter;
        this.taskId = taskId;
        this.options = options;
        this.md5 = md5;
    }

    public static Observable.OnSubscribe create(DownloadPresenter presenter, String taskId, DownloadOptions options, String md5) {
        return new Md5ExistOnSubscribe(presenter, taskId, options, md5);
    }

    private static Observable.OnSubscribe newInstance(DownloadPresenter presenter, String taskId, DownloadOptions options, String md5) {
        return new Md5ExistOnSubscribe(presenter, taskId, options, md5);
    }

    @Override
    public void call(Object subscriber) {
        // The subscriber is passed on unchanged, so every item, error or completion it receives
        // comes from judgeMd5Exist.
        this.presenter.judgeMd5Exist(this.taskId, this.options, this.md5, (Subscriber)subscriber);
    }
}
