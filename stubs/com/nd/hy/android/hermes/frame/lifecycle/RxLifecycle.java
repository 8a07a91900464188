package com.nd.hy.android.hermes.frame.lifecycle;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Stand-in for the hermes frame lifecycle binder: transformers that complete an Observable when its
 * page reaches a given lifecycle event, or the event closing the one it was bound in.
 */
public final class RxLifecycle {

    private RxLifecycle() {
    }

    public static <T, R> Observable.Transformer<T, T> bindUntilFragmentEvent(Observable<R> lifecycle, R event) {
        return bindUntilEvent(lifecycle, event);
    }

    public static <T, R> Observable.Transformer<T, T> bindUntilActivityEvent(Observable<R> lifecycle, R event) {
        return bindUntilEvent(lifecycle, event);
    }

    public static <T, R> Observable.Transformer<T, T> bindUntilEvent(final Observable<R> lifecycle, final R event) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.takeUntil(lifecycle.takeFirst(new Func1<R, Boolean>() {
                    @Override
                    public Boolean call(R e) {
                        return e == event;
                    }
                }));
            }
        };
    }

    public static <T> Observable.Transformer<T, T> bindActivity(Observable<ActivityEvent> lifecycle) {
        return bind(lifecycle, new Func1<ActivityEvent, ActivityEvent>() {
            @Override
            public ActivityEvent call(ActivityEvent e) {
                switch (e) {
                    case CREATE:
                        return ActivityEvent.DESTROY;
                    case START:
                        return ActivityEvent.STOP;
                    case RESUME:
                        return ActivityEvent.PAUSE;
                    case PAUSE:
                        return ActivityEvent.STOP;
                    default:
                        return ActivityEvent.DESTROY;
                }
            }
        });
    }

    public static <T> Observable.Transformer<T, T> bindFragment(Observable<FragmentEvent> lifecycle) {
        return bind(lifecycle, new Func1<FragmentEvent, FragmentEvent>() {
            @Override
            public FragmentEvent call(FragmentEvent e) {
                switch (e) {
                    case ATTACH:
                        return FragmentEvent.DETACH;
                    case CREATE:
                        return FragmentEvent.DESTROY;
                    case CREATE_VIEW:
                        return FragmentEvent.DESTROY_VIEW;
                    case START:
                        return FragmentEvent.STOP;
                    case RESUME:
                        return FragmentEvent.PAUSE;
                    case PAUSE:
                        return FragmentEvent.STOP;
                    case STOP:
                        return FragmentEvent.DESTROY_VIEW;
                    case DESTROY_VIEW:
                        return FragmentEvent.DESTROY;
                    default:
                        return FragmentEvent.DETACH;
                }
            }
        });
    }

    /**
     * Ends the source at the event that closes the latest one seen when it is subscribed; the lifecycle
     * must replay its latest event to each subscriber (a BehaviorSubject).
     */
    private static <T, R> Observable.Transformer<T, T> bind(final Observable<R> lifecycle,
                                                         final Func1<R, R> closing) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(final Observable<T> source) {
                // Each subscription to the lifecycle subject starts with its latest event.
                Observable<Boolean> end = Observable.combineLatest(
                        lifecycle.take(1).map(closing), lifecycle.skip(1),
                        new Func2<R, R, Boolean>() {
                            @Override
                            public Boolean call(R bindUntil, R current) {
                                return current == bindUntil;
                            }
                        })
                        .takeFirst(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean b) {
                                return b;
                            }
                        });
                return source.takeUntil(end);
            }
        };
    }
}
