/*
 * Asks the server, through PhotoOperator, for the ERP selfie task status and passes the result to
 * the main view. The blocking call runs on the RxJava io scheduler, and the ResultGetTaskStatus is
 * delivered to mView.getErpSelfiesSuccess on the Android main thread. Failures reach no view
 * method. The subscription is kept in a CompositeSubscription, which onDestroy passes to RxUtil.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.PhotoOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMainPresenter;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 主界面数据处理presenter
 */
public class CloudalbumMainPresenterImpl implements CloudalbumMainPresenter {

    private final CloudalbumMainPresenter.View mView;
    private CompositeSubscription mCompositeSubscription;


    public CloudalbumMainPresenterImpl(CloudalbumMainPresenter.View pView) {
        mView = pView;
        // The field is null at this point; the composite RxUtil returns is where
        // getErpSelfiesStatus stores its subscription.
        this.mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void getErpSelfiesStatus() {
        Subscription getErpSelfiesStatusSubscription = Observable.create(new Observable.OnSubscribe<ResultGetTaskStatus>() {
            @Override
            public void call(Subscriber<? super ResultGetTaskStatus> subscriber) {
                fetchErpSelfiesStatus(subscriber);
            }

            public void fetchErpSelfiesStatus(Subscriber<? super ResultGetTaskStatus> subscriber) {
                //请求是否有生成erp照片在相册的接口
                try {
                    ResultGetTaskStatus erpSelfiseTaskStatus = PhotoOperator.getErpSelfiseTaskStatus();
                    // Only a ResourceException is caught; it is printed and then passed to
                    // onError.
                    subscriber.onNext(erpSelfiseTaskStatus);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultGetTaskStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Left empty, so a failed status check leaves the view untouched and shows no
                    // message.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultGetTaskStatus result) {
                        showErpSelfiesStatus(result);
                    }

                    public void showErpSelfiesStatus(ResultGetTaskStatus result) {
                        mView.getErpSelfiesSuccess(result);
                    }
                });
        // Each call adds a new subscription, so repeated calls run side by side until onDestroy.
        mCompositeSubscription.add(getErpSelfiesStatusSubscription);
    }

    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
