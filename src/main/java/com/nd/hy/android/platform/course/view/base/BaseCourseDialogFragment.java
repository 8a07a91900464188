/*
 * Abstract base dialog fragment that injects the course data layer in its constructor and offers a
 * typed view lookup and a Snackbar helper, both of which work on the fragment's root view.
 */
package com.nd.hy.android.platform.course.view.base;

import android.support.design.widget.Snackbar;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;

import javax.inject.Inject;

/**
 * 基础DialogFragment
 */
public abstract class BaseCourseDialogFragment extends AbsRxHermesDialogFragment {

    public CourseDataLayer getDataLayer() {
        return mDataLayer;
    }

    @Inject
    CourseDataLayer mDataLayer;

    public BaseCourseDialogFragment() {
        // 注入依赖
        AppComponent.Instance.get().inject(this);
    }

    protected <T> T findViewById(int id, Class<T> type) {
        // Returns null before the view is created or after it is destroyed; type only fixes T and
        // is not checked.
        return this.getView() == null ? null : (T)getView().findViewById(id);
    }

    protected void showSnackbar(CharSequence msg){
        // Snackbar.make needs a view, so call this only while getView() is non-null.
        Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).show();
    }
}
