/*
 * Single-fragment activity base that builds a toolbar-style container from getContainerLayout()
 * before the parent's setup; subclasses may override that method for another layout.
 */
package com.nd.sdp.android.module.fine.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.hermes.frame.view.AbsSingleFragmentActivity;
import com.nd.hy.android.hermes.frame.view.util.FragmentUtils;
import com.nd.sdp.android.module.fine.R;

/**
 * 同外面的activity的区别是带有actionbar
 */
public abstract class BaseFragmentActivity<F extends Fragment> extends AbsSingleFragmentActivity<F> {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState)  {
        // Runs before super.onBaseCreate, so the container exists before the parent's own creation
        // steps.
        FragmentUtils.generateContainerForToolbarActivity(this, getContainerLayout());
        super.onBaseCreate(savedInstanceState);
    }

    protected int getContainerLayout()  {
        return R.layout.ele_fr_activity_frg_container;
    }
}
