/*
 * Base for managers that need the resource API and a log sink. Its constructor asks the shared
 * CourseStudyDataComponent to inject both fields, so the component must be ready before any
 * manager is built. HandleError unwraps a BaseEntry into its data for use in Observable chains.
 */
package com.nd.hy.android.platform.course.data.service.impl;

import com.nd.hy.android.platform.course.data.inject.component.CourseStudyDataComponent;
import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;
import com.nd.hy.android.platform.course.data.protocol.entry.BaseEntry;

import javax.inject.Inject;

import retrofit.RestAdapter;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description: 基础Manager, 用于获取Api
 */
public class BaseManager {

    @Inject
    PlatformResourceApi mApi;

    @Inject
    RestAdapter.Log mLog;

    public BaseManager() {
        CourseStudyDataComponent.Instance.get().inject(BaseManager.this);
    }

    public PlatformResourceApi getApi() {
        return mApi;
    }

    public void log(String msg) {
        mLog.log(msg);
    }

    /**
     * 用于处理异常情况
     *
     * @param <T>
     */
    public class HandleError<T> implements Func1<BaseEntry<T>, Observable<T>> {

        @Override
        public Observable<T> call(final BaseEntry<T> tBaseEntry) {
            // Runs first, so an error entry leaves call before Observable.just is reached.
            tBaseEntry.throwIfError();
            return Observable.just(tBaseEntry.getData());
        }
    }

}
