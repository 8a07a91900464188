/*
 * Toolbar navigation click listener that forwards each click and its view to
 * AbsRxToolbarActivity.onNavigationClick. Instances are made only through create.
 */
package com.nd.hy.android.hermes.frame.view;

import android.view.View;

/**
 * <p>Title: ToolbarFinishClickListener.java</p>
 * <p>Description: 基本的Toolbar回退按钮监听事件</p>
 */
final class ToolbarFinishClickListener implements View.OnClickListener {

    private final AbsRxToolbarActivity activity;

    private ToolbarFinishClickListener(AbsRxToolbarActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AbsRxToolbarActivity activity) {
        return new ToolbarFinishClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onNavigationClick(v);
    }

}
