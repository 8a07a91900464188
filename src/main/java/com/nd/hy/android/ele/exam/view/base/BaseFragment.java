/*
 * Base fragment whose constructor fills the data-layer fields from the app-wide component, so they
 * are available in every lifecycle callback. It inflates the layout id supplied by the subclass,
 * offers toast and view-lookup helpers, and provides transformSchedulers. That transformer chains
 * the base class's own transformer, runs the subscription on the shared IO scheduler, and delivers
 * results on the main thread.
 */
package com.nd.hy.android.ele.exam.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;
import com.nd.hy.android.ele.exam.problem.common.SchedulerFactory;
import com.nd.hy.android.ele.exam.view.inject.component.AppComponent;
import com.nd.hy.android.problem.util.ui.ToastUtil;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 基础 Fragment
 */
public abstract class BaseFragment extends BaseEleFragment {

    // 数据层接口
    @Inject
    DataLayer mDataLayer;

    @Inject
    ExamDataLayer mExamDataLayer;

    public BaseFragment() {
        // Requires AppComponent.Instance to be initialised before any fragment is constructed,
        // including on system recreation.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    public ExamDataLayer getExamDataLayer() {
        return mExamDataLayer;
    }

    /**
     * 创建视图
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container resolves XML layout params against it, while attachToRoot false
        // leaves attaching the view to the fragment manager.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * 子类必须实现返回布局文件Id
     * @return 子类返回布局文件Id
     */
    protected abstract int getLayoutId();


    protected void showMessage(String errorMsg) {
        ToastUtil.toast(this.getContext(), errorMsg);
    }

    protected void showMessage(int errorMsgResId) {
        // A resource id that does not resolve to a string throws Resources.NotFoundException.
        showMessage(getString(errorMsgResId));
    }

    /**
     * 查找控件的封装
     * @param resId 控件资源Id
     * @param <T>   控件类型
     * @return      查找的控件对象
     */
    protected <T> T findView(int resId) {
        // Yields null outside the window where the view exists. The cast is unchecked, so a type
        // mismatch throws only where the caller assigns the result.
        return getView() == null ? null : (T) getView().findViewById(resId);
    }


    /**
     * 统一线程调度
     * @param <T> 对象推送类型
     * @return 返回 Transformer
     */
    public <T> Observable.Transformer<T, T> transformSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Order matters here: the base transformer runs first, subscribeOn picks the IO
                // thread for upstream work, and observeOn switches emissions to the main thread.
                return observable.compose(BaseFragment.this.<T> transformer())
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
