/*
 * Builds an RxJava Transformer, applied with compose(), that ties a subscription to the lifetime
 * of the owner passed in: an IM activity, an IM fragment or a View. The activity and fragment get
 * their transformer from their lifecycle providers, and a view is bound to its detach events.
 */
package com.nd.module_im.common.utils;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;

public class RxUtils {

    /**
     * 监控生命周期
     */
    public static <T> Observable.Transformer<T, T>  getLifeCycleComposer(Object  flag){
        // Identity fallback: any other object, null included, leaves the stream unbound.
        Observable.Transformer<T, T> composer = new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable;
            }
        };

        if (flag instanceof BaseIMCompatActivity) {
            composer = ((BaseIMCompatActivity) flag).getActivityLifecycleProvider().bindToLifecycle();
        } else if (flag instanceof BaseIMFragment) {
            composer = ((BaseIMFragment) flag).getFragmentLifecycleProvider().bindToLifecycle();
        } else if (flag instanceof View) {
            // Ends the bound stream when the view is detached from its window.
            composer =  RxLifecycle.bind(RxView.detaches((View)flag));
        }
        return composer;
    }
}
