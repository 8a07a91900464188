/*
 * Lifecycle delegate for RxJava-heavy pages. It works like PageDelegate but has no request cache.
 * It restores annotated host state from the merged arguments and saved state, holds back the host
 * callback until AppContextUtil reports ready, and ties annotated EventBus registration to start
 * and stop. It also hands out Observable transformers: each apply*Schedulers method wraps a
 * SchedulersCompat transformer behind the subclass's getTransformer(). Subclasses supply
 * getTransformer and bindLifecycle and may override the empty lifecycle hooks.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.rx.ITransformerProvider;
import com.nd.hy.android.hermes.frame.rx.SchedulersCompat;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;

/**
 * <p>Title RxPageDelegate</p>
 * <p>Description 在需要使用大量RxJava功能的页面上使用</p>
 */
public abstract class RxPageDelegate implements ITransformerProvider {

    /**
     * 注解的对象
     */
    protected Object mHost;

    protected ICallback<Bundle> mCallback;

    public RxPageDelegate(Object host, ICallback<Bundle> callback) {
        this.mHost = host;
        this.mCallback = callback;
    }

    /**
     * This counter is independent of PageDelegate's; the first id returned is 1.
     */
    private static final AtomicInteger LOADER_COUNTER = new AtomicInteger();

    /**
     * 准备就绪事件的监听
     */
    private EventReceiver mEventReceiver;

    /**
     * 当前对象是否已经完成回调方法
     */
    private boolean mHasCallCreate = false;


    public static int generateLoaderId() {
        return LOADER_COUNTER.addAndGet(1);
    }

    public void onCreate(Bundle transitiveState, Bundle saveState) {
        // Saved state is added second, so it wins on a shared key: arguments {a=1} and saved {a=2}
        // load a=2. If both are null or empty, nothing is loaded, and the onCreate() hook still
        // runs.
        Bundle data = mergeData(transitiveState, saveState);

        if (!data.isEmpty()) {
            RestoreUtil.loadState(data, this.mHost);
        }

        onCreate();

    }

    @NonNull
    private Bundle mergeData(Bundle transitiveState, Bundle saveState) {
        Bundle data = new Bundle();
        if (transitiveState != null) {
            data.putAll(transitiveState);
        }

        if (saveState != null) {
            data.putAll(saveState);
        }
        return data;
    }

    public void onCreate() {

    }


    public void afterCreate(Bundle savedInstanceState) {
        // The same one-time readiness gate as PageDelegate, but based on AppContextUtil.isReady();
        // the flag becomes true only once the callback has run.
        if (mHasCallCreate = AppContextUtil.isReady()) {
            mCallback.callback(savedInstanceState);
        } else {
            registerReadyEvent(savedInstanceState);
        }
    }

    private void registerReadyEvent(final Bundle savedInstanceState) {
        if (!mHasCallCreate) {
            // Fires once with the state captured here, then unregisters itself.
            mEventReceiver = new EventReceiver<Object>() {
                @Override
                public void onEvent(String event, Object data) {
                    onApplicationIsReady(savedInstanceState);
                    EventBus.unregisterReceiver(this);
                }
            };
            EventBus.registerReceiver(mEventReceiver, "sGlobalEventApplicationIsReady");
        }
    }

    private void onApplicationIsReady(Bundle state) {
        if (!mHasCallCreate) {
            mCallback.callback(state);
            mHasCallCreate = true;
        }
    }

    public void onStart() {
        EventBus.registerAnnotatedReceiver(mHost);
        // The ready receiver removed in onStop is registered again while the callback is pending.
        if (mEventReceiver != null && !mHasCallCreate) {
            EventBus.registerReceiver(mEventReceiver, "sGlobalEventApplicationIsReady");
        }
    }

    /**
     * The base class leaves these lifecycle hooks empty; subclasses override the ones they need.
     */
    public void onResume() {

    }


    public void onPause() {

    }

    public void onSave(Bundle outState) {
        RestoreUtil.saveState(outState, this.mHost);
    }

    public void onStop() {
        // No stopped flag is kept here; onStart decides from the receiver and the callback flag
        // alone.
        if (mEventReceiver != null) {
            EventBus.unregisterReceiver(mEventReceiver);
        }
        EventBus.unregisterAnnotatedReceiver(mHost);
    }

    public void onDestroy() {

    }

    public void onAttach() {

    }

    public void onDetach() {

    }

    public void onViewCreated() {

    }

    public void onDestroyView() {
    }

    protected abstract <T> Observable bindLifecycle(Observable<T> observable);

    /**
     * A null transformer returns getTransformer() alone. Otherwise the result applies
     * getTransformer() and then the given transformer, so the page-level transformer is never
     * replaced.
     */
    public <T> Observable.Transformer<T, T> createTransformer(Observable.Transformer<T, T> transformer) {
        return transformer == null
                ? getTransformer()
                : ComposingTransformer.create(this, transformer);
    }

    /**
     * 当有多个transformer，使用此方法，先应用getTransformer()再应用传入的transformer，保证transformer都会被执行，避免被覆盖。
     */
    final Observable composeTransformer(Observable.Transformer transformer, Observable observable) {
        return observable
                .compose(getTransformer())
                .compose(transformer);
    }

    @Override
    public <T> Observable.Transformer<T, T> applyIoSchedulers() {
        // Scheduler transformers go through createTransformer, so the page transformer is applied
        // ahead of the scheduler one.
        return createTransformer(SchedulersCompat.<T>applyIoSchedulers());
    }

    @Override
    public <T> Observable.Transformer<T, T> applyComputationSchedulers() {
        return createTransformer(SchedulersCompat.<T>applyComputationSchedulers());
    }

    @Override
    public <T> Observable.Transformer<T, T> applyTrampolineSchedulers() {
        return createTransformer(SchedulersCompat.<T>applyTrampolineSchedulers());
    }

    @Override
    public <T> Observable.Transformer<T, T> applyNewThreadSchedulers() {
        return createTransformer(SchedulersCompat.<T>applyNewSchedulers());
    }


    /**
     * The page-level transformer, applied ahead of each transformer built through
     * createTransformer.
     */
    public abstract <T> Observable.Transformer<T, T> getTransformer();
}
