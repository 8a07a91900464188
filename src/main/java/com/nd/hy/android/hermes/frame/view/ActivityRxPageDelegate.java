/*
 * Feeds an activity's lifecycle into a BehaviorSubject and binds observables to it through
 * RxLifecycle.bindActivity. Opening events are emitted after the superclass call and closing
 * events before it. Bound observables therefore see CREATE, START and RESUME only after the base
 * class has run. They see PAUSE, STOP and DESTROY before the base class's own handling runs.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.lifecycle.ActivityEvent;
import com.nd.hy.android.hermes.frame.lifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Page delegate of an activity: emits its lifecycle, and ends the page's observables at the event
 * that closes the one in which they were subscribed (DESTROY for those made in onCreate).
 */
public class ActivityRxPageDelegate extends RxPageDelegate {

    /**
     * BehaviorSubject replays the latest event to each new subscriber, so an observable bound
     * mid-life still receives the current state.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycle = BehaviorSubject.create();

    public ActivityRxPageDelegate(Object host, ICallback<Bundle> callback) {
        super(host, callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLifecycle.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycle.onNext(ActivityEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycle.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onPause() {
        mLifecycle.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycle.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    protected <T> Observable bindLifecycle(Observable<T> observable) {
        // There is no observeOn here, so results arrive on whatever thread the observable emits
        // on.
        return observable.compose(this.<T>getTransformer());
    }

    @Override
    public <T> Observable.Transformer<T, T> getTransformer() {
        // Each call builds a new transformer over the same subject.
        return RxLifecycle.bindActivity(mLifecycle);
    }
}
