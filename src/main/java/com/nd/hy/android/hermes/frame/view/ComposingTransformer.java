/*
 * Chains a page's default transformer with a caller-supplied one. RxPageDelegate.createTransformer
 * builds it through create, and each call runs the delegate's getTransformer() first and the
 * supplied transformer second, via composeTransformer.
 */
package com.nd.hy.android.hermes.frame.view;

import rx.Observable;

/**
 * <p>Title ComposingTransformer</p>
 * <p>Description 组合页面默认的transformer与传入的transformer</p>
 */
final class ComposingTransformer<T> implements Observable.Transformer<T, T> {

    private final RxPageDelegate delegate;
    private final Observable.Transformer transformer;

    private ComposingTransformer(RxPageDelegate delegate, Observable.Transformer transformer) {
        this.delegate = delegate;
        this.transformer = transformer;
    }

    /**
     * The raw construction drops the type argument so the stored transformer can be passed to
     * composeTransformer unchanged.
     */
    public static <T> Observable.Transformer<T, T> create(RxPageDelegate delegate, Observable.Transformer<T, T> transformer) {
        return new ComposingTransformer(delegate, transformer);
    }

    @Override
    public Observable<T> call(Observable<T> tObservable) {
        return delegate.composeTransformer(transformer, tObservable);
    }
}
