/*
 * Toolbar navigation click listener that passes each click, with its view, to the owning
 * AbsSingleFragmentToolbarActivity's onNavigationClick. Instances come only from create, because
 * the constructor is private.
 */
package com.nd.hy.android.hermes.frame.view;

import android.view.View;

/**
 * <p>Title: SingleFragmentToolbarFinishClickListener.java</p>
 * <p>Description: 基本的Toolbar回退按钮监听事件</p>
 */
final class SingleFragmentToolbarFinishClickListener implements View.OnClickListener {

    private final AbsSingleFragmentToolbarActivity activity;

    private SingleFragmentToolbarFinishClickListener(AbsSingleFragmentToolbarActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AbsSingleFragmentToolbarActivity activity) {
        return new SingleFragmentToolbarFinishClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onNavigationClick(v);
    }

}
