/*
 * Base activity that, during creation, starts a rotation observer and then inflates the layout
 * that the subclass supplies. It stops the observer on destroy, and offers a toast helper and a
 * typed view lookup.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.device.RotationHelper;
import com.nd.hy.android.problem.util.ui.ToastUtil;

public abstract class BaseCompatActivity extends BaseEleCompatActivity implements ISkinDelegate {

    private RotationHelper mRotationHelper;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The helper gets whether the device is a tablet and a Handler on the creating thread; the
        // observer it starts is stopped in onDestroy.
        mRotationHelper = new RotationHelper(true, AndroidUtil.isTabletDevice(this), this, new Handler());
        mRotationHelper.startObserver();
        setContentView(getLayoutId());
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onBaseCreate never ran and the helper was never assigned.
        if (mRotationHelper != null) {
            mRotationHelper.stopObserver();
        }
    }

    protected void showMessage(String msg) {
        ToastUtil.toast(AppContextUtil.getContext(), msg);
    }

    @SuppressWarnings(("unchecked"))
    protected <T> T findView(int id) {
        // The cast is unchecked, so asking for the wrong T throws ClassCastException at the
        // caller's assignment, not here.
        return (T) findViewById(id);
    }
}
