/*
 * Runs the favorites-list actions against FavoriteOperator and TransmitDaoManager off the main
 * thread. Every request has the same shape: Observable.create does the blocking call on
 * Schedulers.io(), observeOn moves results to the main thread, and a subscriber turns them into
 * View calls such as addFavoriteList, errorToast, toast and deleteFavorite. Each resulting
 * subscription is added to one CompositeSubscription, which onDestroy releases. getFavoriteStatus
 * also reports through the optional OnRefreshListListener, which only the two-argument constructor
 * sets.
 */
package com.nd.module_collections.ui.presenter.impl;

import android.content.Context;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FavoriteStatus;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.sdk.util.Transmit.TransmitDaoManager;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 收藏列表页Presenter实现
 */

public class CollectionsListPresenterImpl implements CollectionsListPresenter {

    private final View mView;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Optional; it stays null with the one-argument constructor, and then status checks never call
     * back.
     */
    private OnRefreshListListener mListener;

    public CollectionsListPresenterImpl(View pView) {
        mView = pView;
        // The field is still null when it is passed, so RxUtil supplies the initial composite.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    /**
     * Used when the caller wants getFavoriteStatus to report favorites that the server no longer
     * lists as favorited.
     */
    public CollectionsListPresenterImpl(View pView, OnRefreshListListener listener) {
        mView = pView;
        mListener = listener;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void getFavoriteList(final String keyword) {
        Subscription getFavoriteListSubscription = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            @Override
            public void call(Subscriber<? super List<Favorite>> pSubscriber) {
                fetchFavoriteList(pSubscriber);
            }

            private void fetchFavoriteList(Subscriber<? super List<Favorite>> pSubscriber) {
                // Skips the network call when the subscriber has already unsubscribed before the
                // io thread gets to it.
                if (!pSubscriber.isUnsubscribed()) {
                    // Starts as an empty list and is replaced by the operator's result on success.
                    List<Favorite> favoriteList = new ArrayList<>();
                    try {
                        favoriteList = FavoriteOperator.getFavoriteList(keyword);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        pSubscriber.onError(e);
                    }
                    pSubscriber.onNext(favoriteList);
                    pSubscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Favorite>>() {

                    @Override
                    public void onNext(List<Favorite> favoriteList) {
                        showFavoriteList(favoriteList);
                    }
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    private void handleError(Throwable e) {
                        mView.errorToast(e);
                    }

                    private void showFavoriteList(List<Favorite> favoriteList) {
                        mView.addFavoriteList(favoriteList);
                    }
                });
        mCompositeSubscription.add(getFavoriteListSubscription);
    }

    @Override
    public void delete(final Favorite pFavorite) {
        mView.pending(R.string.collections_delete);
        Subscription deleteSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                deleteInBackground(pSubscriber);
            }

            private void deleteInBackground(Subscriber<? super Object> pSubscriber) {
                // 删除收藏
                try {
                    FavoriteOperator.deleteFavorite(pFavorite.getFavId());
                } catch (ResourceException e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
                pSubscriber.onNext(null);
                pSubscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.errorToast(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.toast(R.string.collections_deleted_success);
                        mView.deleteFavorite(pFavorite);
                    }
                });
        mCompositeSubscription.add(deleteSubscription);
    }

    @Override
    public void forward(Context context, Favorite pFavorite) {
        FavoriteOperator.forward(context, pFavorite);
    }

    @Override
    public void download(final String localUri, final UUID dentryId, final String path, final IDataProcessListener listener) {
        Subscription downloadSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                downloadInBackground(subscriber);
            }

            private void downloadInBackground(Subscriber<? super Void> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        TransmitDaoManager.doDownload(localUri, dentryId, path, listener);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        // The DaoException is printed and sent to onError, whose body is empty.
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        handleDownloadResult(aVoid);
                    }

                    private void handleDownloadResult(Void aVoid) {

                    }
                });
        mCompositeSubscription.add(downloadSubscription);
    }

    @Override
    public void getFavoriteStatus(final Favorite favorite) {
        if (favorite != null) {
            Subscription getFavoriteStatusSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    fetchFavoriteStatus(subscriber);
                }

                private void fetchFavoriteStatus(Subscriber<? super Object> subscriber) {
                    try {
                        // The operator takes a list, so the single source id is wrapped in one.
                        List<String> mList = new ArrayList<>();
                        mList.add(favorite.getSourceId());
                        ResultPostSources resultPostSources = FavoriteOperator.getFavoriteStatus(mList);
                        subscriber.onNext(resultPostSources);
                        subscriber.onCompleted();
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            // The cast holds because the only value emitted above is the
                            // ResultPostSources from getFavoriteStatus, which may be null.
                            ResultPostSources resultPostSources = (ResultPostSources) o;
                            if (resultPostSources != null && resultPostSources.getList() != null && !resultPostSources.getList().isEmpty()) {
                                // Only the first status is read, matching the single source id
                                // that was sent.
                                FavoriteStatus favoriteStatus = resultPostSources.getList().get(0);
                                if (favoriteStatus.getFav_id() <= 0 && mListener != null) {
                                    mListener.onRefreshList(favorite);
                                }
                            }
                        }
                    });
            mCompositeSubscription.add(getFavoriteStatusSubscription);
        }
    }

    @Override
    public void onDestroy() {
        // Hands the composite to RxUtil for unsubscribing; CollectionsSearchFragment calls this
        // from its own onDestroy.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
