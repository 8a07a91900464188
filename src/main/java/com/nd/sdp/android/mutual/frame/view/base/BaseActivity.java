/*
 * Abstract activity base. On creation it records whether the device is a tablet, sets the subclass
 * layout and then calls initView, in that order. Subclasses supply getLayoutId and initView and
 * may list loader ids to destroy in onDestroy. They also get toast helpers that go through
 * ToastFilterHelper with a 1500 ms time, and a bind that subscribes on the IO scheduler and
 * delivers on the main thread.
 */
package com.nd.sdp.android.mutual.frame.view.base;

import android.os.Bundle;
import android.view.View;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.android.mutual.frame.view.utils.ToastFilterHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends BaseEleCompatActivity{
    protected boolean mTablet;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        if (AndroidUtil.isTabletDevice(this)) {
            // The flag is only ever set to true and never reset.
            mTablet = true;
        }
        setContentView(getLayoutId());
        // Runs after setContentView so that getViewById can find the views just inflated.
        initView();
    }

    protected void showMessage(int id) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(id).setToastTime(1500).show();
    }

    protected void showMessage(String msg) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(msg).setToastTime(1500).show();
    }

    public int[] getLoaderIds() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null means there are no loaders to clean up; ids of zero or below are skipped.
        if (getLoaderIds() != null) {
            for (int loaderId : getLoaderIds()) {
                if (loaderId > 0)
                    getLoaderManager().destroyLoader(loaderId);
            }
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * The cast is erased to View, so a wrong target type fails with ClassCastException where the
     * caller assigns the result, not inside this method.
     */
    protected final <E extends View> E getViewById(int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    @Override
    protected <T> Observable<T> bind(Observable<T> observable) {
        return super.bind(observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
