/*
 * Abstract fragment base. createView records whether the device is a tablet, inflates the subclass
 * layout into the container without attaching it, keeps the result in mRootView and calls
 * initView. onDestroyView destroys every listed positive loader id. Toast helpers go through
 * ToastFilterHelper with a 1500 ms default or a time the caller gives. bind ties Observables to
 * the lifecycle with IO subscription and main-thread delivery.
 */
package com.nd.sdp.android.mutual.frame.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.android.mutual.frame.view.utils.ToastFilterHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseFragment extends BaseEleFragment {
    protected View mRootView;
    protected boolean mTablet;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is only set to true, and it is set before initView so subclasses can read it
        // there.
        if (AndroidUtil.isTabletDevice(getActivity())) {
            mTablet = true;
        }
        // Uses the base class's inflater rather than the inflater argument.
        mRootView = mInflater.inflate(getLayoutId(), container, false);
        initView();

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null array skips cleanup; ids of zero or below are ignored.
        if (getLoaderIds() != null) {
            for (int loaderId : getLoaderIds()) {
                if (loaderId > 0)
                    getLoaderManager().destroyLoader(loaderId);
            }
        }
    }

    public int[] getLoaderIds() {
        return null;
    }

    protected void showMessage(String msg) {
        // Uses 1500 ms, the same fixed time the activity and dialog bases use.
        showMessage(msg, 1500);
    }

    protected void showMessage(int id) {
        showMessage(id, 1500);
    }

    protected void showMessage(String msg, int time) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(msg).setToastTime(time).show();
    }

    protected void showMessage(int id, int time) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(id).setToastTime(time).show();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Valid only after createView; before that mRootView is null.
     */
    protected final <E extends View> E getViewById(int id) {
        try {
            return (E) mRootView.findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    protected <T> Observable<T> bind(Observable<T> observable) {
        return super.bindLifecycle(observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
