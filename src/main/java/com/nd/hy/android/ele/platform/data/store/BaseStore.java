package com.nd.hy.android.ele.platform.data.store;

import rx.Observable;

/**
 * A store's data: watched in the database (bind), read once from it (query), fetched from the
 * service (network), and kept (saveToDisk).
 */
public interface BaseStore<T> {

    Observable<T> bind();

    Observable<T> query();

    Observable<T> network();

    void saveToDisk(T data);
}
