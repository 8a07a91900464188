/*
 * Base application helper that injects a DataLayer on creation and offers an Rx threading
 * transformer. create stores the context and runs injection before delegating to HermesAppHelper.
 * As a result, mContext and mDataLayer are both set before the superclass creation logic runs.
 * transformSchedulers wraps an Observable so that work is subscribed on the IO scheduler from
 * SchedulerFactory and results arrive on the Android main thread.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.content.Context;

import com.nd.hy.android.e.train.certification.library.common.SchedulerFactory;
import com.nd.hy.android.e.train.certification.library.view.inject.component.AppComponent;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseAppHelper extends HermesAppHelper {

    @Inject
    DataLayer mDataLayer;

    protected Context mContext;

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    public void create(Context context) {
        mContext = context;
        // Injection happens here rather than in a constructor, so mDataLayer stays null until
        // create is called.
        AppComponent.Instance.get().inject(this);
        super.create(context);
    }

    /**
     * Transforms {@link Observable} to follow default schedulers configuration:
     * {@link SchedulerFactory#getIoScheduler()} for
     * subscribing and
     * {@link rx.android.schedulers.AndroidSchedulers#mainThread()} for observing.
     *
     * @return the observable transformer
     */
    public <T> Observable.Transformer<T, T> transformSchedulers() {

        // Each call returns a new transformer; apply it with compose, for example
        // observable.compose(helper.<User>transformSchedulers()).
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(SchedulerFactory.getIoScheduler())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
