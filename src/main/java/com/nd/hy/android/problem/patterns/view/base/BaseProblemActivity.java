/*
 * Base activity that records whether the device is a tablet, then starts a rotation observer
 * before inflating the layout the subclass names, and stops that observer when the activity is
 * destroyed.
 */
package com.nd.hy.android.problem.patterns.view.base;

import android.os.Bundle;
import android.os.Handler;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.problem.util.device.RotationHelper;

public abstract class BaseProblemActivity extends BaseEleCompatActivity implements ISkinDelegate {

    protected boolean mTablet;

    private RotationHelper mRotationHelper;

    @Override
    protected void onBaseCreate(final Bundle savedInstanceState) {
        mTablet = AndroidUtil.isTabletDevice(this);
        // The helper is built before setContentView so that its orientation request is already set
        // when the layout is inflated.
        mRotationHelper = new RotationHelper(true, false, this, new Handler());
        mRotationHelper.startObserver();
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against teardown when onBaseCreate never assigned the helper.
        if (mRotationHelper != null) {
            mRotationHelper.stopObserver();
        }
    }

    protected abstract int getLayoutId();

    /**
     * The cast is unchecked, so a wrong T fails with a ClassCastException where the result is
     * assigned, not here.
     */
    protected <T> T findView(int resId) {
        return (T) findViewById(resId);
    }
}
