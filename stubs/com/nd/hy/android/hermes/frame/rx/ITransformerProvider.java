package com.nd.hy.android.hermes.frame.rx;

import rx.Observable;

/**
 * Stand-in for the hermes frame rx interface: a page that gives transformers which bind an Observable
 * to its lifecycle and to a scheduler.
 */
public interface ITransformerProvider {

    <T> Observable.Transformer<T, T> applyIoSchedulers();

    <T> Observable.Transformer<T, T> applyComputationSchedulers();

    <T> Observable.Transformer<T, T> applyTrampolineSchedulers();

    <T> Observable.Transformer<T, T> applyNewThreadSchedulers();
}
