/*
 * Base single-fragment activity that records whether the device is a tablet and starts a rotation
 * observer during creation. It stops that observer on destroy and shows short toasts through
 * showMessage.
 */
package com.nd.hy.android.ele.exam.view.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.problem.patterns.view.helper.RotationHelper;

public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F>
        implements ISkinDelegate {
    private RotationHelper mRotationHelper;
    protected boolean mTablet;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        mTablet = AndroidUtil.isTabletDevice(this);
        // mTablet is read here, so it has to be assigned on the line above first.
        mRotationHelper = new RotationHelper(true, mTablet, this, new Handler());
        mRotationHelper.startObserver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the activity is destroyed before onBaseCreate has run.
        if (mRotationHelper != null) {
            mRotationHelper.stopObserver();
        }
    }

    protected void showMessage(String errorMsg) {
        // Each call shows a new short toast; earlier toasts are not cancelled.
        Toast toast = Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
