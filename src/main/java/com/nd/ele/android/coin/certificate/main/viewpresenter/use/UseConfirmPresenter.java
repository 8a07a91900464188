/*
 * Presenter behind UseConfirmDialogFragment that sends one use request for a coin certificate and
 * reports the outcome three ways. It reports to the UseCoinCertificateCallback taken from the
 * config, by a local broadcast, and back to the view. The constructor wires itself into the view
 * and resolves the callback once. Each request's subscription joins a CompositeSubscription that
 * the view clears from onPause, dropping any result not yet delivered.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.use;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.ele.android.coin.certificate.data.model.body.UseCoinCertificateBody;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.helper.CoinCertificateCallbackHelper;
import com.nd.ele.android.coin.certificate.main.provider.UseCoinCertificateCallback;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BasePresenterInstance;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UseConfirmPresenter extends BasePresenterInstance implements UseConfirmContract.Presenter {

    private final UseConfirmContract.View mView;

    private CompositeSubscription mSubscriptions;
    private UseCoinCertificateCallback mUseCoinCertificateCallback;
    private CoinCertificateConfig mCoinCertificateConfig;

    public UseConfirmPresenter(UseConfirmContract.View view, CoinCertificateConfig coinCertificateConfig) {
        mView = view;
        mCoinCertificateConfig = coinCertificateConfig;

        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
        // The callback may be null; both result handlers check before calling it, and the
        // broadcasts are still sent without it.
        mUseCoinCertificateCallback = CoinCertificateCallbackHelper.getUseCoinCertificateCallback(mCoinCertificateConfig);
    }

    @Override
    public void start() {

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes the held subscriptions but leaves the composite usable, so a later
        // useCoinCertificate can still add to it.
        mSubscriptions.clear();
    }

    @Override
    public void useCoinCertificate(String coinCertificateId) {
        // The request body is built from the object's name, id and type in the config, in that
        // argument order; the certificate id travels separately.
        UseCoinCertificateBody useCoinCertificateBody = new UseCoinCertificateBody(
                mCoinCertificateConfig.getObjectName(),
                mCoinCertificateConfig.getObjectId(),
                mCoinCertificateConfig.getObjectType());

        // The call runs on the io scheduler and its result is delivered on the main thread, so the
        // handlers can touch the view directly.
        Subscription subscription = getRemoteDataSource().useCoinCertificateStatus(coinCertificateId,
                useCoinCertificateBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String s) {
                        handleSuccess(s);
                    }

                    public void handleSuccess(String result) {
                        if (mUseCoinCertificateCallback != null) {
                            mUseCoinCertificateCallback.onSuccess(mCoinCertificateConfig);
                        }
                        sendUseSuccessBroadcast();
                        mView.dismissDialog();
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Order on failure is callback, error broadcast, error message on the view,
                    // then dismiss; the view's dismiss sees isUse set and so logs no cancel event.
                    public void handleError(Throwable throwable) {
                        if (mUseCoinCertificateCallback != null) {
                            mUseCoinCertificateCallback.onError(throwable);
                        }
                        sendUseErrorBroadcast(throwable);
                        mView.showErrorIndicator(throwable.getMessage());
                        mView.dismissDialog();
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Both broadcasts go out through LocalBroadcastManager on the application context, so only
     * receivers in this process, such as the sample fragment's, get them.
     */
    private void sendUseSuccessBroadcast() {
        Intent intent = new Intent();
        intent.setAction("ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_SUCCESS");
        intent.putExtra("ele.coin.certificate.KEY_USE_COIN_CERTIFICATE_CONFIG", mCoinCertificateConfig);
        LocalBroadcastManager.getInstance(AppContextUtil.getContext()).sendBroadcast(intent);
    }

    private void sendUseErrorBroadcast(Throwable throwable) {
        Intent intent = new Intent();
        intent.setAction("ele.coin.certificate.ACTION_USE_COIN_CERTIFICATE_ERROR");
        intent.putExtra("ele.coin.certificate.KEY_USE_ERROR_THROW", throwable);
        LocalBroadcastManager.getInstance(AppContextUtil.getContext()).sendBroadcast(intent);
    }
}
