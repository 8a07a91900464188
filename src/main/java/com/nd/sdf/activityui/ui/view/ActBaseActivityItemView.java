/*
 * Abstract row of an activity list: subclasses show one ActivityModule through setData, and this
 * base keeps the item click listener for them to use.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.nd.sdf.activity.module.activity.ActivityModule;

/**
 * Row view of an activity list, bound to one activity at a time.
 */
public abstract class ActBaseActivityItemView extends LinearLayout {

    /**
     * Null until setOnItemClickListener is called.
     */
    protected ActActivityListView.OnActivityItemClickListener mListener;

    public ActBaseActivityItemView(Context context) {
        super(context);
    }

    public void setOnItemClickListener(ActActivityListView.OnActivityItemClickListener listener) {
        mListener = listener;
    }

    public abstract void setData(ActivityModule actModule, boolean showDelete);

    public abstract void destroy();
}
