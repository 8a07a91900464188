package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.lifecycle.FragmentEvent;
import com.nd.hy.android.hermes.frame.lifecycle.RxLifecycle;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * Page delegate of a fragment: emits its lifecycle, and ends the page's observables at the event
 * that closes the one in which they were subscribed. An observable bound to the page hands its
 * results to the page on the main thread (the pages show them in their views).
 */
public class FragmentRxPageDelegate extends RxPageDelegate {

    private final BehaviorSubject<FragmentEvent> mLifecycle = BehaviorSubject.create();

    public FragmentRxPageDelegate(Object host, ICallback<Bundle> callback) {
        super(host, callback);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        mLifecycle.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLifecycle.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        mLifecycle.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycle.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycle.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        mLifecycle.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycle.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mLifecycle.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mLifecycle.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    protected <T> Observable bindLifecycle(Observable<T> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread()).compose(this.<T>getTransformer());
    }

    @Override
    public <T> Observable.Transformer<T, T> getTransformer() {
        return RxLifecycle.bindFragment(mLifecycle);
    }
}
