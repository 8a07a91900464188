/*
 * Loads the coin certificate list for one object id and type from the remote data source and
 * drives the view through its loading, empty, list and error states. The constructor stores the
 * arguments and registers itself with the view. start() runs the load and unSubscribe() cancels
 * any pending request. The request runs on the io scheduler and its result or error comes back on
 * the Android main thread, where exactly one of the two callbacks hides the loading indicator
 * before showing the outcome.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.available;

import android.text.TextUtils;

import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BasePresenterInstance;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AvailableCoinCertificatePresenter extends BasePresenterInstance implements AvailableCoinCertificateContract.Presenter {

    private final AvailableCoinCertificateContract.View mView;
    /**
     * Holds every request this presenter starts; clear() in unSubscribe cancels them but leaves
     * the composite usable, so a later start() can add to it again.
     */
    private CompositeSubscription mSubscriptions;

    private String mObjectId;
    private String mObjectType;

    public AvailableCoinCertificatePresenter(AvailableCoinCertificateContract.View view,
                                             String objectId,
                                             String objectType) {
        mView = view;
        mObjectId = objectId;
        mObjectType = objectType;
        mSubscriptions = new CompositeSubscription();

        // Registration happens inside the constructor, so the view must be non-null and ready to
        // accept the presenter at construction time.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        getObjectCoinCertificateList();
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    private void getObjectCoinCertificateList() {

        // TextUtils.isEmpty is true for both null and "", so a missing id or type shows the empty
        // state without a request, and the loading indicator is never switched on.
        if (TextUtils.isEmpty(mObjectId) || TextUtils.isEmpty(mObjectType)) {
            mView.showEmptyIndicator();
        } else {

            mView.setLoadingIndicator(true);

            Subscription subscription = getRemoteDataSource().getObjectCoinCertificateList(mObjectId, mObjectType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<UserCoinCertificate>>() {
                        @Override
                        public void call(List<UserCoinCertificate> coinCertificateList) {
                            onCoinCertificatesLoaded(coinCertificateList);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onLoadFailed(throwable);
                        }
                    });

            // Without adding the subscription here, unSubscribe could not cancel an in-flight
            // request, and a callback could reach a view that is already gone.
            mSubscriptions.add(subscription);
        }
    }

    private void onCoinCertificatesLoaded(List<UserCoinCertificate> coinCertificateList) {
        mView.setLoadingIndicator(false);
        mView.showCoinCertificate(coinCertificateList);
    }

    private void onLoadFailed(Throwable throwable) {
        mView.setLoadingIndicator(false);
        // Throwable.getMessage() can be null, so the view may receive a null message.
        mView.showErrorIndicator(throwable.getMessage());
    }
}
