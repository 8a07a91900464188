/*
 * Base course fragment that can disable pull-to-refresh while an app bar is collapsed. Callers
 * register the AppBarLayout and SwipeRefreshLayout first. In onResume the offset listener is
 * created once, when both are set, and is then attached. onPause detaches it, so it is attached
 * only while the fragment is resumed.
 */
package com.nd.hy.android.platform.course.core.views.base;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;

public abstract class BaseCourseFragment extends BaseEleFragment {
    StudyDataManager mDataManager = new StudyDataManager();
    private AppBarLayout mAppBarLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener;

    public StudyDataManager getDataManager() {
        return mDataManager;
    }

    protected <T> T findViewById(int viewId, Class<T> type) {
        // The type argument only guides inference. It is not checked, and the result is null
        // before onCreateView or after the view is destroyed.
        return getView() == null ? null : (T) getView().findViewById(viewId);
    }

    protected void showSnackbar(CharSequence text) {
        Snackbar.make(getView(), text, Snackbar.LENGTH_LONG).show();
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.mAppBarLayout = appBarLayout;
    }

    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOffsetChangedListener == null) {
            // If either layout has not been set by the first resume, no listener is created, and a
            // later resume tries again.
            if (mAppBarLayout != null && mSwipeRefreshLayout != null) {
                mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        if (isSwipeRefreshEnabled()) {
                            // An offset of 0 means the app bar is fully expanded. Refresh is
                            // allowed only then, so a downward swipe on a collapsed bar expands
                            // the bar and does not trigger a refresh.
                            if (i == 0) {
                                mSwipeRefreshLayout.setEnabled(true);
                            } else {
                                mSwipeRefreshLayout.setEnabled(false);
                            }
                        }
                    }
                };
                mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
            }
        } else {
            // The same listener instance is re-attached on each resume, so the removal in onPause
            // always finds it.
            mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOffsetChangedListener != null) {
            mAppBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
        }
    }
}
