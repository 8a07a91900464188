/*
 * Base dialog that gives subclasses a StudyDataManager of their own, a typed view lookup that
 * returns null before the view exists, and a long Snackbar message shown on the dialog's root
 * view.
 */
package com.nd.hy.android.platform.course.core.views.base;

import android.support.design.widget.Snackbar;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;

public abstract class BaseCourseDialogFragment extends BaseEleDialogFragment {
    StudyDataManager mDataManager = new StudyDataManager();

    public StudyDataManager getDataManager() {
        return mDataManager;
    }

    protected <T> T findViewById(int viewId, Class<T> type) {
        return getView() == null ? null : (T) getView().findViewById(viewId);
    }

    protected void showSnackbar(CharSequence text) {
        Snackbar.make(getView(), text, Snackbar.LENGTH_LONG).show();
    }

}
