/*
 * Abstract support Fragment base that forwards attach, create, view creation, start, resume,
 * pause, stop, view destruction and detach to a FragmentRxPageDelegate. The delegate also supplies
 * lifecycle binding and scheduler transformers. onCreate hands the fragment arguments to the
 * delegate. The final onCreateView records the inflater and the view returned by createView.
 * onActivityCreated triggers the delegate's afterCreate, and callback() forwards to the subclass's
 * afterCreate.
 */
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.rx.ITransformerProvider;

import rx.Observable;

/**
 * View Lifecycle + Fragment 基类
 */
public abstract class AbsRxHermesFragment extends Fragment
        implements ITransformerProvider, ICallback<Bundle>, Navigatable {


    /**
     * The view createView returned; null until onCreateView runs, and null if createView returns
     * null.
     */
    protected View mRootView;
    protected LayoutInflater mInflater;

    /**
     * Never reassigned after the instance initializer, and dereferenced unchecked in every
     * lifecycle method.
     */
    private RxPageDelegate mRxPageDelegate;

    {
        // Instance initializers run before subclass field initializers, so generatePageDelegate
        // must not depend on subclass state.
        mRxPageDelegate = generatePageDelegate();
    }

    /**
     * 生成Lifecycle绑定代理
     *
     * @return
     */
    protected RxPageDelegate generatePageDelegate() {
        return new FragmentRxPageDelegate(this, this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments may be null when none were set; the delegate receives them as is.
        mRxPageDelegate.onCreate(getArguments(), savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Final method: subclasses provide their layout through createView, and the inflater stays
        // available for later use.
        mInflater = inflater;
        mRootView = createView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reached after onCreateView and onViewCreated, so the delegate's afterCreate runs once
        // the view exists.
        mRxPageDelegate.afterCreate(savedInstanceState);
    }

    /**
     * 业务逻辑
     *
     * @param savedInstanceState 涮新的数据
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    /**
     * 创建View操作
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    protected abstract View createView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState);

    @Override
    public void callback(Bundle savedState) {
        afterCreate(savedState);
    }

    @Override
    public Navigator nav() {
        // Uses getActivity(), which is null before attach and after detach.
        return new Navigator(getActivity());
    }

    /**
     * 生成单个Activity内唯一的索引
     *
     * @return
     */
    public static int genLoaderId() {
        // Static pass-through to RxPageDelegate.generateLoaderId.
        return RxPageDelegate.generateLoaderId();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the delegate's entries join what the framework saved.
        mRxPageDelegate.onSave(outState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attach reaches the delegate after super, and detach before super.
        mRxPageDelegate.onAttach();
    }

    @Override
    public void onDetach() {
        mRxPageDelegate.onDetach();
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        mRxPageDelegate.onStart();
    }

    @Override
    public void onStop() {
        // The delegate is told of stop, pause and view destruction before super, but of start and
        // resume after super.
        mRxPageDelegate.onStop();
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
        mRxPageDelegate.onResume();
    }


    @Override
    public void onPause() {
        mRxPageDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tells the delegate the view now exists, after mRootView was set in onCreateView.
        mRxPageDelegate.onViewCreated();
    }

    @Override
    public void onDestroyView() {
        mRxPageDelegate.onDestroyView();
        super.onDestroyView();
    }


    /**
     * @param observable
     * @param <T>
     * @return Observable
     */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // Binds a single Observable. transformer() is the compose() form of the same binding.
        return mRxPageDelegate.bindLifecycle(observable);
    }

    public <T> Observable.Transformer<T, T> transformer() {
        return mRxPageDelegate.getTransformer();
    }


    @Override
    public <T> Observable.Transformer<T, T> applyIoSchedulers() {
        // Scheduler transformers come from the delegate unchanged.
        return mRxPageDelegate.applyIoSchedulers();
    }

    @Override
    public <T> Observable.Transformer<T, T> applyComputationSchedulers() {
        return mRxPageDelegate.applyComputationSchedulers();
    }

    @Override
    public <T> Observable.Transformer<T, T> applyTrampolineSchedulers() {
        return mRxPageDelegate.applyTrampolineSchedulers();
    }

    @Override
    public <T> Observable.Transformer<T, T> applyNewThreadSchedulers() {
        return mRxPageDelegate.applyNewThreadSchedulers();
    }


}
