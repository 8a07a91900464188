/*
 * Abstract bridge through which the expander reaches the hosting activity's fragment manager,
 * context, action bar, current study tab, study state and exit.
 */
package com.nd.hy.android.platform.course.core.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;

public abstract class CourseStudyDelegate {
    
    /**
     * Package-private so that the expander's setCover can look up views in this activity directly.
     */
    FragmentActivity mFragmentActivity;
    
    public CourseStudyDelegate(FragmentActivity activity) {
        mFragmentActivity = activity;
    }

    public abstract FragmentManager getFragmentManager();
    public abstract Context getContext();
    public abstract ActionBar getActionBar();
    public abstract StudyTabItem getStudyTabItem();

    public abstract boolean isStudyState();

    public abstract void finish();
}
