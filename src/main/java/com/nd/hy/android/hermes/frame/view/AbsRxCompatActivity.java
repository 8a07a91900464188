/*
 * Abstract AppCompatActivity base that forwards each lifecycle step to an RxPageDelegate and
 * exposes that delegate's lifecycle binding and scheduler transformers to subclasses. The final
 * onCreate fixes the order: preCreate, the framework's onCreate, PageManager registration, the
 * orientation hook, the delegate's onCreate with the intent extras, the subclass's onBaseCreate,
 * and last the delegate's afterCreate. The delegate is built with this activity, which is also an
 * ICallback, and callback() forwards to the subclass's afterCreate.
 */
package com.nd.hy.android.hermes.frame.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.rx.ITransformerProvider;

import rx.Observable;

/**
 * Rx + Activity 基类
 */
public abstract class AbsRxCompatActivity extends AppCompatActivity
        implements ITransformerProvider, ICallback<Bundle>, Navigatable {


    /**
     * Assigned in an instance initializer, which runs before any subclass field initializer or
     * constructor body. An overridden generatePageDelegate therefore sees subclass fields still at
     * their default values.
     */
    private RxPageDelegate mRxPageDelegate;

    {
        mRxPageDelegate = generatePageDelegate();
    }

    /**
     * 生成Lifecycle绑定Delegate
     *
     * @return
     */
    protected RxPageDelegate generatePageDelegate() {
        return new ActivityRxPageDelegate(this, this);
    }


    /**
     * 生成单个Activity内唯一的索引
     *
     * @return
     */
    @Deprecated
    public static int genLoaderId() {
        // Static, and only forwards to RxPageDelegate.generateLoaderId, so it needs no activity
        // instance.
        return RxPageDelegate.generateLoaderId();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The only hook that runs before super.onCreate, and its default does nothing.
        preCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        PageManager.INSTANCE.registerActivity(this);

        beforeCreate(savedInstanceState);

        // getExtras() is null when the launching intent carried none, and that null is passed to
        // the delegate as is.
        mRxPageDelegate.onCreate(getIntent().getExtras(), savedInstanceState);

        // The subclass builds its layout here, before the delegate's afterCreate, so work started
        // from that step can find the views already set.
        onBaseCreate(savedInstanceState);

        mRxPageDelegate.afterCreate(savedInstanceState);
    }

    /**
     * 创建之前的附加操作
     *
     * @param savedInstanceState
     */
    protected void preCreate(Bundle savedInstanceState) {

    }


    /**
     * 设置固定方向
     */
    protected void beforeCreate(Bundle savedInstanceState) {
        // Example: if isFixedOrientation is overridden to return true, a phone is locked to
        // portrait and a device that AndroidUtil reports as a tablet is locked to landscape. With
        // the default false, the requested orientation is left untouched.
        if (isFixedOrientation()) {
            if (!AndroidUtil.isTabletDevice(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //平板横屏
            }
        }
    }

    protected boolean isFixedOrientation() {
        return false;
    }


    @Override
    public void callback(Bundle savedState) {
        // ICallback entry point that hands the saved state on to the subclass's afterCreate.
        afterCreate(savedState);
    }

    /**
     * 生命周期中需要继续对View进行操作
     *
     * @param savedInstanceState 是否是复原的涮新
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    /**
     * 具体布局或View的setting操作
     *
     * @param savedInstanceState
     */
    protected abstract void onBaseCreate(Bundle savedInstanceState);


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The delegate writes after super, so its entries go into a bundle the framework has
        // already filled.
        mRxPageDelegate.onSave(outState);
    }


    @Override
    protected void onStart() {
        super.onStart();
        mRxPageDelegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRxPageDelegate.onResume();
    }

    @Override
    protected void onPause() {
        // Teardown mirrors setup. The delegate hears pause, stop and destroy before super, while
        // start and resume reach it after super.
        mRxPageDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mRxPageDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mRxPageDelegate.onDestroy();
        super.onDestroy();
    }


    @Override
    public Navigator nav() {
        // Builds a new Navigator on each call; none is kept.
        return new Navigator(this);
    }

    /**
     * 查找View
     *
     * @param viewId 控件id
     * @return the view
     * @hide 由于重名 用findViewCall option  代替
     */
    @Deprecated
    protected <T> T findViewById(@IdRes int viewId, Class<T> clazz) {
        //noinspection unchecked
        return (T) findViewById(viewId);
    }

    /**
     * 查找View
     *
     * @param viewId
     * @param <T>
     * @return
     */
    protected <T> T findViewCall(@IdRes int viewId) {
        //noinspection unchecked
        return (T) findViewById(viewId);
    }

    /**
     * Unchecked cast: a wrong T only fails where the caller uses the result. Returns null when no
     * fragment has that id.
     */
    protected <T extends Fragment> T findFragmentById(@IdRes int fragmentId) {
        return (T) getSupportFragmentManager().findFragmentById(fragmentId);
    }

    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }


    /**
     * Wraps one Observable through the delegate. transformer() gives the same binding as a
     * Transformer for use with compose().
     */
    protected <T> Observable<T> bind(Observable<T> observable) {
        return mRxPageDelegate.bindLifecycle(observable);
    }

    public <T> Observable.Transformer<T, T> transformer() {
        return mRxPageDelegate.getTransformer();
    }


    @Override
    public <T> Observable.Transformer<T, T> applyIoSchedulers() {
        // Each of the scheduler transformers is supplied by the delegate, so this class sets no
        // schedulers itself.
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
