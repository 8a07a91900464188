/*
 * Variant of the single-fragment activity whose generated container includes a toolbar. It locates
 * the toolbar by getToolbarId and installs it as the support action bar when found, then attaches
 * the fragment exactly as the parent class does.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.nd.hy.android.elearning.util.FragmentUtil;

/**
 * 一个fragment且带有toolbar的activity
 * @param <T> 标志
 */
public abstract class BaseSingleFragmentToolbarEleActivity<T extends Fragment>
        extends BaseSingleFragmentEleActivity<T> {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        onPreInject();
        FragmentUtil.generateContainerForToolbarActivity(this);
        mRootView = findViewById(android.R.id.content);
        mToolbar = findViewById(getToolbarId(), Toolbar.class);
        // When no toolbar is found, the action bar is left untouched and the fragment is still
        // attached.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        onAttachFragment();
    }
}
