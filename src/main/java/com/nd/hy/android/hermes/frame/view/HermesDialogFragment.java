/*
 * Base dialog fragment that drives a PageDelegate through its lifecycle and leaves view building
 * and post-creation setup to subclasses. onCreateView is final: it passes the arguments to
 * RestoreUtil and then calls createView. onActivityCreated sets up the dialog window, then runs
 * the delegate's onCreate and afterCreate; these reach this class's callback, and so the subclass
 * afterCreate, once HermesApp is ready. Resume and pause map to the delegate's start/resume and
 * pause/stop pairs. postAction sends requests through the delegate so that results reach the given
 * callback.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

import java.io.Serializable;

/**
 * 提供基本的Dialog处理方法和生命周期管理
 */
public abstract class HermesDialogFragment extends DialogFragment implements ICallback<Bundle>,Navigatable {

    /**
     * 页面代理，负责状态保存、就绪回调和请求回调
     */
    private PageDelegate pageDelegate;

    /**
     * 当前对象根部的Inflate对象
     */
    protected LayoutInflater mInflater;

    /**
     * 当前对象根部的View
     */
    protected View mRootView;

    public HermesDialogFragment() {
        // generatePageDelegate runs inside the constructor, before subclass field initializers, so
        // an override must not rely on subclass fields.
        pageDelegate = generatePageDelegate();
    }

    protected PageDelegate generatePageDelegate(){
        return new PageDelegate(this,this);
    }

    public static int genLoaderId(){
        return PageDelegate.generateLoaderId();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RestoreUtil.loadState(this.getArguments(),this);
        mInflater = inflater;
        mRootView = createView(inflater,container,savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(getAnimStyle());
        // onCreate must come before afterCreate so that restored fields and cached requests are in
        // place before the subclass afterCreate runs.
        pageDelegate.onCreate(savedInstanceState);
        pageDelegate.afterCreate(savedInstanceState);
    }

    @Override
    public void callback(Bundle bundle) {
        afterCreate(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pageDelegate.onSave(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start must run before resume: it registers the event receivers, and resume then
        // reattaches the pending requests.
        pageDelegate.onStart();
        pageDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The delegate pauses before it stops, which detaches request listeners before the event
        // receivers are removed.
        pageDelegate.onPause();
        pageDelegate.onStop();
    }

    @Override
    public Navigator nav() {
        return new Navigator(getActivity());
    }

    protected <Result extends Serializable> void postAction(Action<Result> action,
            RequestCallback<Result> callback){
        pageDelegate.postAction(action,callback);
    }


    /**
     * 创建动画类型
     * @return 对应的动画类型
     */
    protected abstract int getAnimStyle();

    /**
     * 创建View
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle state);

    /**
     * 创建View后的相关操作
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

}
