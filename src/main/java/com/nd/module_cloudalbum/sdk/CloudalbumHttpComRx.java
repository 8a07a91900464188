/*
 * Wraps the session lookup and three portrait calls of CloudalbumHttpCom in RxJava 1 Observables.
 * Each Observable runs its blocking call only when subscribed and emits the value through onNext.
 * It passes a caught exception to onError and applies RxUtil.applySchedulers before returning.
 */
package com.nd.module_cloudalbum.sdk;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.enumConst.ImageSize;
import com.nd.module_cloudalbum.sdk.util.SessionManager;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * 云相册请求
 */
public class CloudalbumHttpComRx {

    private static final String LOG_TAG = "CloudalbumHttpComRx";

    /**
     * The session comes from SessionManager rather than from a network call here; a DaoException
     * from that lookup is printed and passed to onError.
     */
    public static Observable<Session> getSession() {
        return Observable.create(new Observable.OnSubscribe<Session>() {
            @Override
            public void call(Subscriber<? super Session> subscriber) {
                try {
                    Session session = SessionManager.getInstance().getSession();
                    subscriber.onNext(session);
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Session>applySchedulers());
    }

    /**
     * The wrapped call only builds a URL string, so this Observable emits the address without
     * making any request.
     */
    public static Observable<String> getDownloadPortrait(final String userId, final ImageSize size) {

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String test = CloudalbumHttpCom.getInstance().getDownloadPortrait(userId, size);
                    subscriber.onNext(test);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<String>applySchedulers());

    }


    /**
     * Emits the PhotoExt from getUserPortrait. A ResourceException is printed and routed to
     * onError instead of being thrown to the subscriber.
     */
    public static Observable<PhotoExt> getUserPortrait(final String userId) {

        return Observable.create(new Observable.OnSubscribe<PhotoExt>() {
            @Override
            public void call(Subscriber<? super PhotoExt> subscriber) {
                try {
                    PhotoExt userPortrait = CloudalbumHttpCom.getInstance().getUserPortrait(userId);
                    subscriber.onNext(userPortrait);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<PhotoExt>applySchedulers());

    }


    /**
     * The portrait is captured when the Observable is created, and the request is posted only when
     * a subscriber arrives.
     */
    public static Observable<Portrait> postSetPortrait(final Portrait portrait) {

        return Observable.create(new Observable.OnSubscribe<Portrait>() {
            @Override
            public void call(Subscriber<? super Portrait> subscriber) {
                try {
                    Portrait test = CloudalbumHttpCom.getInstance().postSetPortrait(portrait);
                    subscriber.onNext(test);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Portrait>applySchedulers());

    }

    /**
     * Subscribing starts the session lookup, and all three callbacks ignore what they receive.
     */
    public void test() {
        getSession().subscribe(new Subscriber<Session>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Session session) {

            }
        });
    }


}
