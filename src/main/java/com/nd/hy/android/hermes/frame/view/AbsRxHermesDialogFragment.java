/*
 * Abstract DialogFragment base that forwards its lifecycle, including attach, detach, view
 * creation and view destruction, to a FragmentRxPageDelegate. onCreate passes the fragment
 * arguments to the delegate. The final onCreateView stores the inflater and the view that
 * createView returns. onActivityCreated makes the dialog cancel on outside touches, applies the
 * window animation style from getAnimStyle, and then calls the delegate's afterCreate. callback()
 * forwards to the subclass's afterCreate.
 */
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.rx.ITransformerProvider;

import rx.Observable;

/**
 * View Lifecycle + DialogFragment 基类
 */
public abstract class AbsRxHermesDialogFragment extends DialogFragment
        implements ITransformerProvider, ICallback<Bundle>, Navigatable {


    /**
     * Assigned in the instance initializer, before subclass constructors run. It must be non-null,
     * because every lifecycle method calls it unchecked.
     */
    private RxPageDelegate mRxPageDelegate;
    /**
     * Holds whatever createView returned, which may be null. Kept for subclasses after
     * onCreateView.
     */
    protected View mRootView;
    protected LayoutInflater mInflater;

    {
        // Runs before subclass field initializers, so an overridden generatePageDelegate sees
        // those fields unset.
        mRxPageDelegate = generatePageDelegate();
    }

    /**
     * 生成Lifecycle绑定Delegate
     *
     * @return
     */
    @NonNull
    protected RxPageDelegate generatePageDelegate() {
        return new FragmentRxPageDelegate(this, this);
    }

    /**
     * 生成单个Activity内唯一的索引
     *
     * @return
     */
    public static int genLoaderId() {
        return RxPageDelegate.generateLoaderId();
    }

    /**
     * 获取自定义dialog的动画资源
     *
     * @return
     */
    protected abstract int getAnimStyle();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null if none were set before the fragment was added; the delegate
        // receives it unchanged.
        mRxPageDelegate.onCreate(getArguments(), savedInstanceState);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // onCreateView is final, so subclasses supply their view only through createView. The
        // inflater is kept for later inflation.
        mInflater = inflater;
        mRootView = createView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Precondition: getDialog() is non-null, which holds when the fragment is shown as a
        // dialog rather than embedded as a plain fragment.
        getDialog().setCanceledOnTouchOutside(true);

        // getAnimStyle's value is applied as the window animation style resource.
        getDialog().getWindow().setWindowAnimations(getAnimStyle());

        // Runs after the dialog setup above, so the delegate's afterCreate sees it already
        // configured.
        mRxPageDelegate.afterCreate(savedInstanceState);
    }

    @Override
    public Navigator nav() {
        // The Navigator is built on the host activity, which is null while the fragment is
        // detached.
        return new Navigator(getActivity());
    }


    /**
     * 生命周期中需要继续对View进行操作
     *
     * @param savedInstanceState 是否是复原的涮新
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    /**
     * 具体布局创建加载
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRxPageDelegate.onSave(outState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The delegate hears attach after super, and detach before super.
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

        // Startup steps reach the delegate after super. The matching teardown steps (stop, pause,
        // destroy view, detach) reach it before super.
        mRxPageDelegate.onStart();
    }


    @Override
    public void onStop() {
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

        // onViewCreated follows onCreateView, so the delegate learns of the view after mRootView
        // is set.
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
     * @return
     */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // Binds one Observable through the delegate. transformer() offers the same binding for
        // compose().
        return mRxPageDelegate.bindLifecycle(observable);
    }

    public <T> Observable.Transformer<T, T> transformer() {
        return mRxPageDelegate.getTransformer();
    }

    @Override
    public <T> Observable.Transformer<T, T> applyIoSchedulers() {
        // Each scheduler transformer is provided by the delegate.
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
