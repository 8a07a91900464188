package com.nd.hy.e.train.certification.data.store;

import rx.Observable;

/**
 * A data source of the train certification: the cached copy (query), a copy that follows the
 * cache's changes (bind), the service's answer (network) and keeping an answer (saveToDisk).
 */
public interface BaseStore<T> {

    Observable<T> query();

    Observable<T> bind();

    Observable<T> network();

    void saveToDisk(T data);
}
