/*
 * Base activity that sets its content view from the layout id a subclass supplies, gives
 * subclasses a hook before ButterKnife binds views, and unbinds them when destroyed. After each
 * configuration change it calls ConfigUtils.updateResConfig with the app context and the
 * accept-language value from ClientResourceUtils.
 */
package com.nd.hy.android.course.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public abstract class BaseCourseActivity extends BaseEleCompatActivity implements ISkinDelegate {

    protected View mRootView;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {

        // The layout must be inflated before the root view lookup and before ButterKnife.inject,
        // or neither has views to find.
        createView();
        mRootView = findViewById(android.R.id.content);
        onPreInject();
        ButterKnife.inject(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
    }

    protected void onPreInject() {
    }

    protected void createView() {
        int layoutId = getLayoutId();
        // A zero id skips setContentView, so the activity gets no layout from this method.
        if (layoutId != 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    protected <T> T findViewCall(int viewId) {
        // Unchecked cast: a caller that assigns the result to the wrong view type gets a
        // ClassCastException at its own assignment.
        return (T) findViewById(viewId);
    }

    @Override
    protected void onDestroy() {
        // Bindings are cleared before the parent's teardown runs.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();
}
