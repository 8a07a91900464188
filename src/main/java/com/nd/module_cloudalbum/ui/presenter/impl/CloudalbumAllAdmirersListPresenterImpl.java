/*
 * Loads the list of users who praised a photo, either as one page from an offset or as the whole
 * list, and passes it to the view. Each request runs the blocking PraiseOperator call on the
 * RxJava io scheduler and delivers the ResultGetPraise on the Android main thread. Both loads hand
 * their result to the same view method, refreshMoreAdmirers, and both turn a failure into a toast.
 * Every request's subscription goes into one shared CompositeSubscription, which onDestroy ends.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.sdk.util.Transmit.PraiseOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumAllAdmirersListPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumAllAdmirersListPresenterImpl implements CloudalbumAllAdmirersListPresenter {

    /**
     * Page size, sent as the count argument of the paged PraiseOperator call next to the caller's
     * offset.
     */
    public static final int MORE_ITEM_SHOW = 20;//显示更多时候的item项

    private CompositeSubscription mCompositeSubscription;

    private CloudalbumAllAdmirersListPresenter.View mView;

    public CloudalbumAllAdmirersListPresenterImpl(View view) {
        mView = view;
        // The field is still null here, so RxUtil receives null; the composite it returns is the
        // one every request adds to and onDestroy ends.
        this.mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void refreshAdmirersData(final String photoId, final int offset) {
        Subscription refreshListSubscripiton = Observable.create(new Observable.OnSubscribe<ResultGetPraise>() {
            @Override
            public void call(Subscriber<? super ResultGetPraise> subscriber) {
                fetchPraiseListPage(subscriber);
            }

            public void fetchPraiseListPage(Subscriber<? super ResultGetPraise> subscriber) {
                new ArrayList<>();
                try {
                    // Runs on an io thread because this call blocks. Only a ResourceException is
                    // caught; it is printed and passed on so onError can toast it.
                    ResultGetPraise praistList = PraiseOperator.getPraiseListWithNum(photoId, offset, MORE_ITEM_SHOW);
                    subscriber.onNext(praistList);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultGetPraise>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page load is shown to the user as a toast.
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_love_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(ResultGetPraise praises) {
                        showRefreshedAdmirers(praises);
                    }

                    public void showRefreshedAdmirers(ResultGetPraise praises) {
                        mView.refreshMoreAdmirers(praises);
                    }
                });
        // Kept in the composite so onDestroy can cancel a page load that is still running; an
        // unsubscribed subscriber gets no further results.
        mCompositeSubscription.add(refreshListSubscripiton);
    }

    @Override
    public void getAllAdmirersData(final String photoId) {
        Subscription getListSubscription = Observable.create(new Observable.OnSubscribe<ResultGetPraise>() {
            @Override
            public void call(Subscriber<? super ResultGetPraise> subscriber) {
                fetchAllAdmirers(subscriber);
            }

            public void fetchAllAdmirers(Subscriber<? super ResultGetPraise> subscriber) {
                new ArrayList<>();
                try {
                    // Same flow as the paged load, but this overload takes only the photo id, so
                    // no offset or page size is sent.
                    ResultGetPraise praistList = PraiseOperator.getPraiseListWithNum(photoId);
                    subscriber.onNext(praistList);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultGetPraise>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_love_failed);
                        // As with the paged load, a failure here is shown to the user as a toast.
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(ResultGetPraise praises) {
                        showAllAdmirers(praises);
                    }

                    public void showAllAdmirers(ResultGetPraise praises) {
                        mView.refreshMoreAdmirers(praises);
                    }
                });
        mCompositeSubscription.add(getListSubscription);
    }

    /**
     * Does nothing, so running requests keep going and can still reach the view until onDestroy
     * cancels them.
     */
    @Override
    public void onViewDetach() {

    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes and removes the current requests. The unsubscribe() after it also
        // ends the composite itself, so any request started later is unsubscribed as soon as it is
        // added.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
        mCompositeSubscription.unsubscribe();
    }
}
