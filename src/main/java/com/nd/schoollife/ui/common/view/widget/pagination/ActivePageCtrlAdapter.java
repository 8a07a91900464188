/*
 * A CommonPageCtrlAdapter for lists that sit in an Activity, keeping that Activity for subclasses
 * that build item views from it.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import android.app.Activity;

/**
 * 按页加载的列表Adapter，列表项由所在的Activity建立
 */
public abstract class ActivePageCtrlAdapter<T> extends CommonPageCtrlAdapter<T> {
    protected static final String TAG = "ActivePageCtrlAdapter";
    protected Activity mActivity;

    /**
     * Accepts only an ActivePageInfo, which the superclass keeps as its CommonPageInfo.
     */
    public ActivePageCtrlAdapter(Activity activity, ActivePageInfo pageInfo) {
        super(activity, pageInfo);
        mActivity = activity;
    }
}
