/*
 * Single-fragment activity whose container layout also holds a toolbar. onBaseCreate replaces the
 * parent's plain container with getContainerLayout, looks up the toolbar by getToolbarId, and then
 * adds the fragment through setupFragment.
 */
package com.nd.hy.android.hermes.frame.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.hy.android.hermes.compat.R;
import com.nd.hy.android.hermes.frame.view.util.FragmentUtils;

/**
 *
 * 带Toolbar的单个Fragment Activity基类
 * 内外层界面分开，内层页面加入到外层Activity
 */
public abstract class AbsSingleFragmentToolbarActivity<F extends Fragment> extends AbsSingleFragmentActivity<F> implements IToolbarPage {

    /** Toolbar控件 */
    protected Toolbar mToolbar;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // Must come first: the toolbar lookup and the fragment placement both need this layout in
        // place.
        FragmentUtils.generateContainerForToolbarActivity(this, getContainerLayout());

        // findViewCall returns null if the layout has no view with getToolbarId, and mToolbar then
        // stays null.
        mToolbar = setupToolbar();

        setupFragment();
    }


    /**
     * 具体使用单个fragment 和 toolbar 的文件布局
     *
     * @return
     */
    @LayoutRes
    protected int getContainerLayout() {
        // Default layout. An override must still contain a view whose id matches getToolbarId, or
        // the toolbar is not found.
        return R.layout.hms_activity_single_fragment_with_toolbar;
    }

    @Override
    public Toolbar setupToolbar() {
        // use custom layout, pls set R.id.tb_common
        @SuppressLint("ResourceType") Toolbar toolbarView = (Toolbar) findViewCall(getToolbarId());
        return toolbarView;
    }

    /**
     * 在toolbar layoutfile 中 id 是否一致
     *
     * @return
     */
    @IdRes
    protected int getToolbarId() {
        // Default toolbar id, matching the default container layout.
        return R.id.tb_common;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    protected void setClickNavigationToFinish() {
        if (getToolbar() != null) {
            // Skipped when no toolbar was found. Otherwise, a navigation tap finishes the
            // activity.
            getToolbar().setNavigationOnClickListener(view -> finish());
        }
    }

    void onNavigationClick(View v) {
        finish();
    }


}
