/*
 * Base fragment that drives a PageDelegate through its lifecycle. onCreateView is final: it passes
 * the arguments to RestoreUtil and then builds the root view through createView. onActivityCreated
 * runs the delegate's onCreate and afterCreate, and the delegate calls callback, and so
 * afterCreate, once HermesApp is ready. Resume maps to the delegate's start and resume, and pause
 * to its pause and stop. postAction sends requests through the delegate so results reach the given
 * callback.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

import java.io.Serializable;

/**
 * 基本的Fragment，负责生命周期管理
 */
public abstract class HermesFragment extends Fragment implements ICallback<Bundle>,Navigatable {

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

    public HermesFragment() {
        // generatePageDelegate is called during construction, before subclass field initializers
        // run, so overrides must not read subclass fields.
        pageDelegate = generatePageDelegate();
    }

    protected PageDelegate generatePageDelegate(){
        return new PageDelegate(this,this);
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
        // Restoring state and cached requests must happen before afterCreate, which may invoke the
        // subclass afterCreate immediately.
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
        // Start registers the event receivers first; resume then reattaches listeners for requests
        // that are still pending.
        pageDelegate.onStart();
        pageDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pageDelegate.onPause();
        pageDelegate.onStop();
    }

    @Override
    public Navigator nav() {
        return new Navigator(getActivity());
    }

    /**
     * 创建View
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle state);

    /**
     * 创建View后的相关操作
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    public static int genLoaderId(){
        return PageDelegate.generateLoaderId();
    }

    protected <Result extends Serializable> void postAction(Action<Result> action,
            RequestCallback<Result> callback){
        pageDelegate.postAction(action,callback);
    }


}
