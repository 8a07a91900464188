/*
 * Base single-fragment activity that starts a rotation observer after the superclass's creation
 * step and stops it on destroy. It also offers a toast helper.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.device.RotationHelper;
import com.nd.hy.android.problem.util.ui.ToastUtil;

public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> implements ISkinDelegate {

    private RotationHelper mRotationHelper;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The superclass step runs first; unlike BaseCompatActivity, this class does not set a
        // content view itself.
        super.onBaseCreate(savedInstanceState);
        mRotationHelper = new RotationHelper(true, AndroidUtil.isTabletDevice(this), this, new Handler());
        mRotationHelper.startObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the stop call if onBaseCreate never assigned the helper.
        if (mRotationHelper != null) {
            mRotationHelper.stopObserver();
        }
    }

    protected void showMessage(String msg) {
        // Uses the application context, so the toast does not depend on this activity staying
        // alive.
        ToastUtil.toast(AppContextUtil.getContext(), msg);
    }
}
