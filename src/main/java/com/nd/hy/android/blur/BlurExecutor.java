package com.nd.hy.android.blur;

import rx.Observable;

/**
 * A blur of one source, run when executed.
 */
public interface BlurExecutor<T> {

    Observable<T> execute(int radius, float desaturate);

    T executeAsBlocking(int radius, float desaturate);

    T getResource();
}
