/*
 * Activity base whose onBaseCreate only looks up a Toolbar by getToolbarId in the current content
 * view and stores it. That Toolbar is then returned by getToolbar and wired by
 * setClickNavigationToFinish.
 */
package com.nd.hy.android.hermes.frame.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.hy.android.hermes.compat.R;

/**
 * 带toolbar的Activity
 */
public abstract class AbsRxToolbarActivity
        extends AbsRxCompatActivity
        implements IToolbarPage {

    protected Toolbar mToolbar;


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // A subclass that overrides onBaseCreate must set its content view and then call super, or
        // findViewCall finds nothing and mToolbar stays null.
        mToolbar = setupToolbar();
    }

    /**
     * 创建并设置Toolbar
     *
     * @return
     */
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
        // Default id; override it when the layout uses a different toolbar id.
        return R.id.tb_common;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    protected void setClickNavigationToFinish() {
        if (getToolbar() != null) {
            // Does nothing when no toolbar was found. Otherwise, tapping the navigation icon
            // finishes the activity.
            getToolbar().setNavigationOnClickListener(view -> finish());
        }
    }

    void onNavigationClick(View v) {
        finish();
    }

}
