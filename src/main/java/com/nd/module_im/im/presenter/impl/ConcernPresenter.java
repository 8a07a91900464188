/*
 * Drives the special-concern toggle for one contact URI: it reads the local concern state, adds or
 * removes the concern on an IO thread, switches the sound-and-vibration flag, and relays
 * ConcernManager observer events for that URI to the view. init must run first, since it stores
 * the URI every other call passes to ConcernManager and registers this object as an observer; quit
 * cancels pending requests and unregisters it. Add and remove each keep their own subscription, so
 * a repeated tap cancels the earlier request of the same kind.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.presenter.IConcernPresenter;
import com.nd.smartcan.commons.util.helper.Tools;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.concern.IConcernObserver;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConcernPresenter implements IConcernPresenter, IConcernObserver{

    private IView mView;
    private Context mContext;

    /**
     * Null until init is called; every ConcernManager call and both observer filters use it.
     */
    private String mUri;

    private Subscription mInitConcernSub;
    private Subscription mAddConcernSub;
    private Subscription mRemoveConcernSub;

    public ConcernPresenter(IView view, Context context){
        mView = view;
        mContext = context;
    }

    @Override
    public void initConcern() {
        // Reads local state synchronously on the caller's thread and hands it to the view
        // unchanged.
        final Concern concern = ConcernManager.INSTANCE.getConcernLocal(mUri);
        mView.onInitComplete(concern);
    }

    /**
     * 增加特殊关注
     */
    @Override
    public void addConcern() {

        EventAspect.triggerEvent("IM_talk_set_home", "特别关心—关到开");

        // Offline, the view gets a toast and a false result and no request is made, so no progress
        // dialog is shown.
        if(!Tools.isNetworkAvailable(mContext)){
            mView.toast(R.string.im_chat_network_unavailable);
            mView.onAddConcernResult(false);
            return;
        }

        // A request still pending from an earlier tap is cancelled, so only the latest one can
        // report back.
        if(mAddConcernSub != null){
            mAddConcernSub.unsubscribe();
        }

        mView.showProgress();
        mAddConcernSub = Observable.create(new Observable.OnSubscribe<Concern>() {
            @Override
            public void call(Subscriber<? super Concern> subscriber) {
                try{
                    //-- 操作
                    Concern concern = ConcernManager.INSTANCE.addConcern(mUri);

                    //-- 发送结果
                    subscriber.onNext(concern);
                }catch (Exception e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }finally {
                    // Because of this finally block onCompleted follows onNext, and it is what
                    // closes the progress dialog on success.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Concern>() {
                    @Override
                    public void onCompleted() {
                        // Clearing the field marks no add request as pending, so quit and the next
                        // addConcern skip unsubscribing.
                        mAddConcernSub = null;
                        mView.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mAddConcernSub = null;
                        mView.dismissProgress();

                        mView.toast(R.string.im_chat_friend_detail_setting_concern_fail);
                        mView.onAddConcernResult(false);
                    }

                    @Override
                    public void onNext(Concern concern) {
                        mView.onAddConcernResult(true);
                        // A successful add also turns sound and vibration on; setShake runs
                        // synchronously here on the main thread and reports through onSetShake.
                        setShake(true);
                    }
                });
    }

    @Override
    public void removeConcern() {

        EventAspect.triggerEvent("IM_talk_set_home", "特别关心—开到关");

        if(!Tools.isNetworkAvailable(mContext)){
            mView.toast(R.string.im_chat_network_unavailable);
            mView.onRemoveConcernResult(false);
            return;
        }

        if(mRemoveConcernSub != null){
            mRemoveConcernSub.unsubscribe();
        }

        mView.showProgress();
        // Mirrors addConcern; the boolean from removeConcern is passed to the view as the result.
        mRemoveConcernSub = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try{
                    //-- 操作
                    boolean sucs = ConcernManager.INSTANCE.removeConcern(mUri);

                    //-- 发送结果
                    subscriber.onNext(sucs);
                }catch (Exception e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mRemoveConcernSub = null;
                        mView.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRemoveConcernSub = null;
                        mView.dismissProgress();

                        mView.toast(R.string.im_chat_friend_detail_setting_concern_fail);
                        mView.onRemoveConcernResult(false);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The manager's boolean is passed through, so false here means
                        // removeConcern returned false rather than threw.
                        mView.onRemoveConcernResult(aBoolean);
                    }
                });
    }

    /**
     * 开启/关闭特别关注声音和震动
     */
    @Override
    public void setShake(boolean set) {
        // Maps the flag to the manager's integer form: true becomes 1, false stays 0.
        int value = 0;
        if(set){
            value = 1;
        }
        Concern concern = ConcernManager.INSTANCE.setConcernShake(mUri, value);
        // A null concern from the manager is reported as shake off, whatever was requested.
        if(concern != null){
            mView.onSetShake(set);
        }else{
            mView.onSetShake(false);
        }
    }

    @Override
    public void init(String uri) {
        mUri = uri;
        ConcernManager.INSTANCE.addConcernObserver(this);
    }

    @Override
    public void quit() {
        if(mAddConcernSub != null){
            mAddConcernSub.unsubscribe();
        }
        if(mRemoveConcernSub != null){
            mRemoveConcernSub.unsubscribe();
        }
        // Unregistering here balances the addConcernObserver call in init; mUri is left as it was.
        ConcernManager.INSTANCE.removeConcernObserver(this);
    }

    @Override
    public void onInitConcern() {
        // A re-initialisation notice from the manager re-reads local state for the current URI.
        initConcern();
    }

    @Override
    public void onAddConcern(Concern concern) {
        if(concern == null){
            return;
        }

        if(concern.getUri() == null){
            return;
        }

        // Events for other URIs are ignored, since the single manager instance notifies every
        // registered observer.
        if(concern.getUri().equals(mUri)){
            mView.onAddConcern();
        }
    }

    @Override
    public void onDeleteConcern(String uri) {
        if(uri == null){
            return;
        }
        if(uri.equals(mUri)){
            mView.onRemoveConcern();
        }
    }
}
