/*
 * Base for activities that host a single fragment of type F. onBaseCreate runs the superclass
 * setup first, then records whether the device is a tablet. getContainerLayout returns the
 * ele_etc_single_fragment layout, and subclasses may override it. A toast helper shows short
 * messages.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.e.train.certification.brary.R;

public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> implements ISkinDelegate {

    protected boolean mTablet;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The superclass setup runs before mTablet is set, so mTablet is still false during that
        // call.
        super.onBaseCreate(savedInstanceState);
        mTablet = AndroidUtil.isTabletDevice(this);
    }

    protected int getContainerLayout() {
        return R.layout.ele_etc_single_fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
