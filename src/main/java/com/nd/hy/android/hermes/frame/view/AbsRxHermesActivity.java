/*
 * Abstract FragmentActivity base that drives an RxPageDelegate through the activity lifecycle and
 * exposes its lifecycle binding and scheduler transformers. The final onCreate runs the
 * framework's onCreate, PageManager registration, the orientation hook, the delegate's onCreate
 * with the intent extras, the subclass's onBaseCreate, and then the delegate's afterCreate. It has
 * no hook before super.onCreate. The delegate receives this activity, which implements ICallback,
 * and callback() leads to the subclass's afterCreate.
 */
package com.nd.hy.android.hermes.frame.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.rx.ITransformerProvider;

import rx.Observable;

/**
 * View Lifecycle + Activity 基类
 */
public abstract class AbsRxHermesActivity extends FragmentActivity
        implements ITransformerProvider, ICallback<Bundle>, Navigatable {


    /**
     * Set by the instance initializer before any subclass constructor runs, so
     * generatePageDelegate cannot rely on subclass fields.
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
    @NonNull
    protected RxPageDelegate generatePageDelegate() {
        // Marked @NonNull: every other method dereferences the delegate without a check, so an
        // override must not return null.
        return new ActivityRxPageDelegate(this, this);
    }


    /**
     * 生成单个Activity内唯一的索引
     *
     * @return
     */
    public static int genLoaderId() {
        // Static pass-through to RxPageDelegate.generateLoaderId; it needs no activity instance.
        return RxPageDelegate.generateLoaderId();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PageManager.INSTANCE.registerActivity(this);

        // Runs after PageManager registration and before any delegate work, so the requested
        // orientation is set before the subclass builds views.
        beforeCreate(savedInstanceState);

        // Extras can be null if the intent carried none; they are passed on unchanged.
        mRxPageDelegate.onCreate(getIntent().getExtras(), savedInstanceState);

        onBaseCreate(savedInstanceState);

        // Runs after onBaseCreate, so views the subclass created there exist when the delegate
        // continues.
        mRxPageDelegate.afterCreate(savedInstanceState);
    }

    /**
     * 设置固定方向
     */
    protected void beforeCreate(Bundle savedInstanceState) {
        // Example: if isFixedOrientation returns true, a phone gets portrait and a device
        // AndroidUtil treats as a tablet gets landscape. With the default false, nothing is
        // requested.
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
        // Forwards the saved state from the delegate's callback into the subclass's afterCreate.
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
        // Called after super, so the delegate adds to a bundle the framework has already written.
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
        // Delegate calls come before super on pause, stop and destroy, and after super on start
        // and resume.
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
        // A fresh Navigator on each call.
        return new Navigator(this);
    }

    /**
     * 查找View
     *
     * @param viewId 控件id
     * @return the view
     */
    protected <T> T findViewById(@IdRes int viewId, Class<T> clazz) {
        //noinspection unchecked
        return (T) findViewById(viewId);
    }

    /**
     * Unchecked cast to the caller's T; returns null when no fragment matches.
     */
    protected <T extends Fragment> T findFragmentById(@IdRes int fragmentId) {
        return (T) getSupportFragmentManager().findFragmentById(fragmentId);
    }

    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * @param observable
     * @param <T>
     * @return
     * @deprecated 推荐使用 {@link #transformer()}
     */
    @Deprecated
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // Same binding as transformer(), applied directly to one Observable instead of through
        // compose().
        return mRxPageDelegate.bindLifecycle(observable);
    }

    public <T> Observable.Transformer<T, T> transformer() {
        return mRxPageDelegate.getTransformer();
    }


    @Override
    public <T> Observable.Transformer<T, T> applyIoSchedulers() {
        // Scheduler transformers all come from the delegate.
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
