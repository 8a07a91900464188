/*
 * Stand-in helper of the emotion mall's presenters (com.nd.module_emotionmall.ui.presenter.impl):
 * runs a request on an io thread and hands its answer (or its failure) to the main thread; the
 * presenters drop all answers once destroyed.
 */
package com.nd.module_emotionmall.ui.presenter.impl;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

final class PresenterTasks {

    interface Result<T> {
        void onResult(T value);

        void onFailure(Throwable e);
    }

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    <T> void run(final Callable<T> request, final Result<T> result) {
        Subscription s = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(request.call());
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                result.onFailure(e);
            }

            @Override
            public void onNext(T value) {
                result.onResult(value);
            }
        });
        mSubscriptions.add(s);
    }

    void destroy() {
        mSubscriptions.clear();
    }
}
