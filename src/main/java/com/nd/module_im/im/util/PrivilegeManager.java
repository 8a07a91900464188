/*
 * A lazily created singleton that refreshes the phone privilege from the network at most once per
 * 24 hours, stores the result in IMConfig and reports it to a single listener. updatePrivilege
 * runs the fetch on the io scheduler and delivers results on the Android main thread, and close
 * cancels any request in flight and drops the listener. hasPhonePrivilege reads only the stored
 * value.
 */
package com.nd.module_im.im.util;

import com.nd.module_im.common.singleton.IMConfig;
import com.nd.module_im.im.bean.Privilege;
import com.nd.module_im.im.dao.GetPrivilegeDao;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 权限管理
 *
 */
public final class PrivilegeManager {
    /**
     * Only one listener is held, and setting a new one replaces the old. Its methods are called on
     * the main thread.
     */
    private IUpdatePrivilegeListener mListener;
    private Subscription mSubUpdatePrivilege;

    /**
     * Double-checked locking; it relies on the instance field being volatile.
     */
    public static PrivilegeManager getInstance(){
        if (instance == null){
            synchronized(PrivilegeManager.class)
            {
                if (instance == null){
                    instance = new PrivilegeManager();
                }
            }
        }
        return instance;
    }
    private static volatile PrivilegeManager instance;

    public interface IUpdatePrivilegeListener{
        void onUpdatePrivilegeSucs(Privilege privilge);
        void onUpdatePrivilegeFaild(Exception e);
    }

    private PrivilegeManager(){

    }

    public void setUpdatePrivilegeListener(IUpdatePrivilegeListener listener){
        this.mListener = listener;
    }

    private Privilege getPrivilegeNet()throws DaoException{
        Privilege privilege;
        GetPrivilegeDao dao = new GetPrivilegeDao();
        // May return null; savePrivilege ignores a null result, but onNext still passes it to the
        // listener.
        privilege = dao.get(null);
        return privilege;
    }

    /**
     * The update time is written only for a non-null result, so failures and null results leave
     * the interval open and the next call tries again.
     */
    private void savePrivilege(Privilege privilge){
        if (privilge != null){
            IMConfig.getInstance().setPhonePrivilege(privilge.isPhonePrivilege());
            IMConfig.getInstance().setPrivilegeUpdateTime(System.currentTimeMillis());
        }
    }

    public void updatePrivilege(){
        long curTime = System.currentTimeMillis();
        // 24·60·60·1000 = 86,400,000 ms; a call 23 hours after the last stored update does
        // nothing.
        if((curTime - IMConfig.getInstance().getPrivilegeUpdateTime()) >= 24*60*60*1000l ){
            // An earlier request still in flight is cancelled, so only the newest one reports to
            // the listener.
            if(mSubUpdatePrivilege != null){
                mSubUpdatePrivilege.unsubscribe();
            }
            mSubUpdatePrivilege = Observable.create(new Observable.OnSubscribe<Privilege>() {
                @Override
                public void call(Subscriber<? super Privilege> subscriber) {
                    try {
                        Privilege privilge = getPrivilegeNet();
                        savePrivilege(privilge);
                        subscriber.onNext(privilge);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        // Runs after either onNext or onError; the main-thread subscriber clears
                        // mSubUpdatePrivilege on both terminal paths.
                        subscriber.onCompleted();
                    }

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Privilege>() {
                @Override
                public void onCompleted() {
                    mSubUpdatePrivilege = null;
                }

                @Override
                public void onError(Throwable e) {
                    mSubUpdatePrivilege = null;
                    // Only Exception subclasses reach the listener; other Throwables are dropped
                    // silently.
                    if(mListener != null && e instanceof Exception){
                        mListener.onUpdatePrivilegeFaild((Exception) e);
                    }

                }

                @Override
                public void onNext(Privilege privilege) {
                    if(mListener != null){
                        mListener.onUpdatePrivilegeSucs(privilege);
                    }
                }
            });

        }
    }

    /**
     * The singleton itself stays alive after close; a later updatePrivilege works again once a new
     * listener is set.
     */
    public void close() {
        if(mSubUpdatePrivilege != null){
            mSubUpdatePrivilege.unsubscribe();
            mSubUpdatePrivilege = null;
        }
        if(mListener != null){
            mListener = null;
        }
    }

    public boolean hasPhonePrivilege(){
        return IMConfig.getInstance().hasPhonePrivilege();
    }
}
