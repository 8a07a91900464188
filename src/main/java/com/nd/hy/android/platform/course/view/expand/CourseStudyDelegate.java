/*
 * Abstract bridge from a host activity to the expander: subclasses supply its context, fragment
 * manager, action bar, current study tab, study state and a way to finish.
 */
package com.nd.hy.android.platform.course.view.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.nd.hy.android.platform.course.view.common.StudyTabItem;

public abstract class CourseStudyDelegate {

    /**
     * Package-visible, so anonymous subclasses and the expander's setCover can reach the activity
     * directly.
     */
    FragmentActivity mFragmentActivity;

    public CourseStudyDelegate(FragmentActivity fragmentActivity) {
        mFragmentActivity = fragmentActivity;
    }

    public abstract Context getContext();

    public abstract FragmentManager getFragmentManager();

    public abstract ActionBar getActionBar();

    public abstract StudyTabItem getStudyTabItem();

    public abstract boolean isStudyState();

    public abstract void finish();
}
