package com.nd.hy.android.elearning.course.data.store;

import rx.Observable;

/**
 * A data source of the course SDK: the cached copy (query), a copy that follows the cache's
 * changes (bind), the service's answer (network) and keeping an answer in the cache (saveToDisk).
 */
public interface BaseStore<T> {

    Observable<T> query();

    Observable<T> bind();

    Observable<T> network();

    void saveToDisk(T data);
}
