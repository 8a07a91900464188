/*
 * Loads the upload transfer list for a screen and shows it through View callbacks. onViewShow sets
 * the loading status, cancels any earlier load and starts a new one. The new load reads three
 * transfer lists on an io thread, joins them into one list and delivers it on the main thread.
 * onActivityDestroy cancels the running load. mSubscription is shared by these paths and is
 * cleared when a load completes.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadingActivityPresenterImpl implements UploadingActivityPresenter {
    /**
     * Set by the inject call in the constructor; the load reads the transfer lists through it.
     */
    @Inject
    NetDiskSdk mNetDiskSdk;
    private View mView;
    private Subscription mSubscription;

    public UploadingActivityPresenterImpl(View pView) {
        this.mView = pView;
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
    }

    @Override
    public void onViewShow() {
        mView.setLoadingStatus(1);
        // Each call starts a new load and unsubscribes an earlier one that is still running.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = getSubscription();
    }

    @Override
    public void onActivityDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * Builds the load and subscribes to it at once; the Subscription it returns is how onViewShow
     * and onActivityDestroy cancel it.
     */
    private Subscription getSubscription() {
        return Observable.create(new Observable.OnSubscribe<List<TransmitDentry>>() {
            @Override
            public void call(Subscriber<? super List<TransmitDentry>> pSubscriber) {
                loadTransmitList(pSubscriber);
            }

            private void loadTransmitList(Subscriber<? super List<TransmitDentry>> pSubscriber) {
                List<TransmitDentry> list = new ArrayList<>();
                // The three getTransmitList results are joined in a fixed order, the (1, 3) list
                // first, then (1, 1), then (1, 0), and the view receives them in that order.
                List<TransmitDentry> listFailed = mNetDiskSdk.getTransmit()
                        .getTransmitList(1, 3);
                List<TransmitDentry> listPaused = mNetDiskSdk.getTransmit()
                        .getTransmitList(1, 1);
                List<TransmitDentry> listUploading = mNetDiskSdk.getTransmit()
                        .getTransmitList(1, 0);

                list.addAll(listFailed);
                list.addAll(listPaused);
                list.addAll(listUploading);

                pSubscriber.onNext(list);
                pSubscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TransmitDentry>>() {
                    @Override
                    public void onNext(List<TransmitDentry> pTransmitDentries) {
                        showTransmitList(pTransmitDentries);
                    }

                    private void showTransmitList(List<TransmitDentry> pTransmitDentries) {
                        // An empty list only sets status 3 and does not call setTransmitDentries.
                        if (pTransmitDentries.size() > 0) {
                            mView.setTransmitDentries(pTransmitDentries);
                            mView.setLoadingStatus(4);
                        } else {
                            mView.setLoadingStatus(3);
                        }
                    }


                    @Override public void onCompleted() {
                        // Clearing the field after a normal finish means the next onViewShow or
                        // onActivityDestroy has nothing to cancel.
                        mSubscription = null;
                    }

                    @Override public void onError(Throwable pThrowable) {
                        mView.error(pThrowable);
                        mView.setLoadingStatus(2);
                    }
                });
    }
}
