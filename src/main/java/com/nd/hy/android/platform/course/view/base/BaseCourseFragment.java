/*
 * Abstract base fragment that injects the course data layer in its constructor and offers view
 * lookup and Snackbar helpers. It also links an AppBarLayout to a SwipeRefreshLayout: while the
 * fragment is resumed, pull-to-refresh is enabled only when the app bar is fully expanded. A
 * subclass must pass both layouts through their setters before onResume. The listener is created
 * once, the first time both layouts are present; it is then added on each resume and removed on
 * each pause. Subclasses can return false from isSwipeRefreshEnabled to keep the listener from
 * changing the refresh layout.
 */
package com.nd.hy.android.platform.course.view.base;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;

import javax.inject.Inject;

/**
 * 基础Fragment（有数据层）
 */
public abstract class BaseCourseFragment extends AbsRxHermesFragment {

    public CourseDataLayer getDataLayer() {
        return mDataLayer;
    }

    @Inject
    CourseDataLayer mDataLayer;

    public BaseCourseFragment() {
        // 注入依赖
        AppComponent.Instance.get().inject(this);
    }

    protected <T> T findViewById(int id, Class<T> type) {
        // Returns null when there is no view yet or any more; type only guides inference of T.
        return this.getView() == null ? null : (T)getView().findViewById(id);
    }

    protected void showSnackbar(CharSequence msg){
        Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // AppBar&SwipeRefresh
    ///////////////////////////////////////////////////////////////////////////

    
    private AppBarLayout mAppBarLayout;
    /**
     * Both layouts must be set before the offset listener can be created.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created lazily in onResume and then reused, so add and remove always use the same object.
     */
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener;
    
    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.mAppBarLayout = appBarLayout;
    }
    
    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefresh)
    {
        this.mSwipeRefreshLayout = swipeRefresh;
    }
    
    /**
     * 当mSwipeRefreshLayout可用时有效
     */
    protected boolean isSwipeRefreshEnabled() {
        // Checked on every offset change; returning false leaves the refresh layout's enabled
        // state untouched.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == mOffsetChangedListener) {
            // If either layout is missing, nothing is registered, and the next resume tries again.
            if (null == mAppBarLayout || null == mSwipeRefreshLayout) return;
            mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (isSwipeRefreshEnabled()) {
                        // An offset of 0 means the app bar is fully expanded; any scroll, e.g.
                        // -40, disables refresh until it returns to 0.
                        if (verticalOffset == 0) {
                            mSwipeRefreshLayout.setEnabled(true);
                        } else {
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                    }
                }
            };
            mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
        } else {
            // Adds the existing listener again, because onPause removed it.
            mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listener only if it was created, so each pause undoes the add from the
        // matching resume.
        if (null != mOffsetChangedListener) {
            mAppBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
        }
    }
}
