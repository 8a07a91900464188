/*
 * Base dialog fragment whose constructor fills the data-layer fields from the app-wide component,
 * so they are set before any lifecycle callback runs. It then applies a frameless dialog style
 * with no animation, and it inflates the layout id that each subclass supplies. Subclasses use the
 * getters for data access, showMessage for toasts and findView for view lookup. They wrap Rx
 * streams with transformSchedulers so that work runs on the shared IO scheduler and results arrive
 * on the main thread.
 */
package com.nd.hy.android.ele.exam.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.ele.exam.R;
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
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    // 数据层接口
    @Inject
    DataLayer mDataLayer;

    @Inject
    ExamDataLayer mExamDataLayer;

    /**
     * Stays false until onCreate runs, so it is not valid to read it from the constructor.
     */
    protected boolean mTablet;

    public BaseDialogFragment() {
        // AppComponent.Instance must already hold a component whenever this fragment is built,
        // including when the system recreates it after process death.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    public ExamDataLayer getExamDataLayer() {
        return mExamDataLayer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTablet = AndroidUtil.isTabletDevice(getActivity());
        // setStyle has to run before the dialog is built, which is why it sits in onCreate and not
        // in a later callback.
        setStyle(STYLE_NO_FRAME, R.style.HyeeCommonDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.HyeeNoAnim;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null parent means the root's XML layout_ attributes are not resolved
        // against a container. Keeping the view in mRootView hands it to the base class.
        mRootView = layoutInflater.inflate(getLayoutId(), null);
        return mRootView;
    }

    /**
     * 子类必须实现返回布局文件Id
     *
     * @return 子类返回布局文件Id
     */
    protected abstract int getLayoutId();


    protected void showMessage(String errorMsg) {
        ToastUtil.toast(this.getContext(), errorMsg);
    }

    protected void showMessage(int errorMsgResId) {
        // An id that is not a string resource makes getString throw Resources.NotFoundException.
        showMessage(getString(errorMsgResId));
    }

    protected <T> T findView(int resId) {
        // Returns null before the view exists or after it is destroyed. The unchecked cast means a
        // wrong target type only fails with ClassCastException at the caller's assignment.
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
                // The base class's own transformer() is applied first. subscribeOn then moves the
                // upstream subscription onto the IO scheduler, and observeOn delivers every
                // emission on the Android main thread.
                return observable.compose(BaseDialogFragment.this.<T> transformer())
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
