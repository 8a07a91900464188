package com.nd.hy.android.hermes.frame.rx;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stand-in for the hermes frame rx helper: transformers that subscribe on a given scheduler and observe
 * on the main thread.
 */
public final class SchedulersCompat {

    private SchedulersCompat() {
    }

    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return on(Schedulers.io());
    }

    public static <T> Observable.Transformer<T, T> applyComputationSchedulers() {
        return on(Schedulers.computation());
    }

    public static <T> Observable.Transformer<T, T> applyTrampolineSchedulers() {
        return on(Schedulers.trampoline());
    }

    public static <T> Observable.Transformer<T, T> applyNewSchedulers() {
        return on(Schedulers.newThread());
    }

    private static <T> Observable.Transformer<T, T> on(final Scheduler scheduler) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
