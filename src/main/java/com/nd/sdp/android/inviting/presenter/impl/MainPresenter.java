/*
 * Fetches the server's URL for a share link off the main thread and hands it on in one of two
 * ways. Both entry points reject an empty link, then build the same cold Observable, whose
 * ServerUrlDao call runs only when subscribed and on the io scheduler. start sends the result,
 * loading state and errors to the attached view on the main thread, and keeps its subscription so
 * finish can cancel it. startBackground instead writes the result into
 * InvitingComponent.mPropertyMap under a key the caller gives. setView must come before start,
 * because the subscriber calls the view without a null check.
 */
package com.nd.sdp.android.inviting.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.inviting.InvitingComponent;
import com.nd.sdp.android.inviting.dao.ServerUrlDao;
import com.nd.sdp.android.inviting.presenter.IPresenter;
import com.nd.sdp.android.inviting.view.IView;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class MainPresenter implements IPresenter<String> {
    private IView<String> iView;
    /**
     * Starts as an empty subscription, so finish before any start only unsubscribes a no-op; each
     * start replaces it, and finish cancels only the latest one.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Does nothing; requests need the two-argument start.
     */
    @Override
    public void start() {

    }


    public void start(final String webUrl, final String type) {
        if (TextUtils.isEmpty(webUrl)) {
            Log.e("MainPresenter", "weburl is null");
            return;
        }

        Observable subscriber = getObservable(webUrl, type);
        // Only the callbacks move to the main thread, while the request stays on io through
        // subscribeOn in getObservable. onStart, and with it setLoading(true), runs on the calling
        // thread during subscribe.
        subscription = subscriber.observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                .subscribe(getSubscriber());

    }

    /**
     * 获取网络请求的Observable
     */
    private Observable getObservable(String webUrl, final String type) {
        String tempUrl = webUrl;
        int startPosition = webUrl.indexOf("http");
        if (startPosition > -1) {
            tempUrl = tempUrl.substring(startPosition);
        }
        final String finalTempUrl = tempUrl;
        Observable.OnSubscribe<String> func = new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                fetchServerUrl(subscriber);
            }

            public void fetchServerUrl(Subscriber<? super String> subscriber) {
                String serverUrl;
                try {
                    // onCompleted follows the result, so the view's loading flag is cleared by
                    // onCompleted or onError. A runtime exception, such as a null ServerUrl, is not caught
                    // here.
                    serverUrl = new ServerUrlDao().getServerUrl(type, finalTempUrl).getUrl();
                    subscriber.onNext(serverUrl);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (UnsupportedEncodingException e) {
                    subscriber.onError(e);
                }
            }
        };
        // Nothing runs at creation; each subscribe issues a new request on an io thread.
        Observable subscriber = Observable.create(func)  // 创建一个被观察者
                .subscribeOn(Schedulers.io());  // 指定 subscribe() 发生在 IO 线程
        return subscriber;
    }


    @Override
    public void finish() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void setView(IView<String> view) {
        this.iView = view;
    }

    /**
     * 主线程运行
     */
    private Observer<String> getSubscriber() {
        Subscriber<String> subscriber = new Subscriber<String>() {

            @Override
            public void onNext(String result) {
                setModelToView(result);
            }

            @Override
            public void onStart() {
                iView.setLoading(true);
            }

            @Override
            public void onCompleted() {
                iView.setLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                // Loading is cleared before the error is reported, matching onCompleted on
                // success.
                iView.setLoading(false);
                iView.error(e);
            }

            public void setModelToView(String model) {
                iView.setModel(model);
            }
        };
        return subscriber;

    }

    /**
     * 后台获取短链接，并存入属性表
     */
    public void startBackground(final String webUrl, final String type, final String propertykey) {

        if (TextUtils.isEmpty(webUrl)) {
            Log.e("MainPresenter", "weburl is null");
            return;
        }

        // This subscription is not kept in the field, so finish does not cancel it, and without
        // observeOn its callbacks run on the io thread.
        Observable subscriber = getObservable(webUrl, type);
        subscriber.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only printed, and the map keeps whatever value it had.
                e.printStackTrace();
            }

            @Override
            public void onNext(String result) {
                storeServerUrl(result);
            }

            public void storeServerUrl(String url) {
                // An empty result never overwrites the stored value.
                if (!TextUtils.isEmpty(url)) {
                    Log.d("ServerUrlResult:", url);
                    InvitingComponent.mPropertyMap.put(propertykey, url);
                }
            }
        });

    }


}
