/*
 * Base single-fragment activity that records whether it runs on a tablet and keeps a
 * RotationHelper observing for its whole lifetime. The helper starts in onBaseCreate and stops in
 * onDestroy, so each start has a matching stop. It also offers a toast helper.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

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

    /**
     * Created in onBaseCreate and stopped in onDestroy; it stays null if creation never reached
     * that step.
     */
    private RotationHelper mRotationHelper;

    protected boolean mTablet;

    @Override
    protected void onBaseCreate(Bundle bundle) {
        super.onBaseCreate(bundle);
        mTablet = AndroidUtil.isTabletDevice(this);
        // new Handler() binds to the looper of the creating thread, here the main thread, so the
        // helper's callbacks run on the UI thread.
        mRotationHelper = new RotationHelper(true, mTablet, this, new Handler());
        mRotationHelper.startObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onDestroy runs without onBaseCreate having set up the helper.
        if (mRotationHelper != null) {
            mRotationHelper.stopObserver();
        }
    }

    protected void showMessage(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
