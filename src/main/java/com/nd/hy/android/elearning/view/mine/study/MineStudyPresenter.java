/*
 * Runs a study list screen between a view bridge and a data bridge. Construction shows a loading
 * state, starts a remote request with a fresh observer, registers this presenter for local data,
 * and attaches the refresh and scroll listeners. Local data enters through onUpdate, which caches
 * the list and shows either the content or an empty state; the cached list then feeds the pinned
 * header. Pull-to-refresh repeats the remote request. Its observer closes the spinner on
 * completion, and on error it shows a toast and a failure view.
 */
package com.nd.hy.android.elearning.view.mine.study;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.view.base.BaseDataBridge;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import rx.Observer;

public class MineStudyPresenter implements SwipeRefreshLayout.OnRefreshListener
        , AbsListView.OnScrollListener
        , ExpandableListView.OnChildClickListener
        , ExpandableListView.OnGroupClickListener
        , PinnedHeaderExpandableListView.OnHeaderUpdateListener
        , IUpdateListener<List<StudyItem>> {
    private MineStudyViewBridge mViewBridge;
    private BaseDataBridge mDataBridge;
    private List<StudyItem> mStudys;
    /**
     * Lets onUpdate ignore only the very first delivery when it is empty; every later empty list
     * shows the empty state.
     */
    private boolean isFirstUpdate=true;
    public MineStudyPresenter(MineStudyViewBridge viewBridge, BaseDataBridge dataBridge) {
        mViewBridge = viewBridge;
        mDataBridge = dataBridge;
        // init runs inside the constructor, so both bridges must be ready before the presenter is
        // created.
        init();
    }

    private void init() {
        mViewBridge.showLoading();
        mDataBridge.requestData(getStudyObserver());
        mDataBridge.loadLocalData(this);
        mViewBridge.setOnRefreshListener(this);
        mViewBridge.setOnScrollerListener(this);
    }

    @Override
    public void onUpdate(List<StudyItem> studys) {
        if (studys != null) {
            try {
                // A first empty list returns before mStudys or the view change, so the loading
                // state stays up; the flag is still cleared.
                if (isFirstUpdate&&studys.size()==0)
                {
                    isFirstUpdate=false;
                    return;
                }

                isFirstUpdate = false;
                mStudys = studys;

                // isFirstUpdate was cleared just above, so this holds for any empty list that
                // reaches here; pull-to-refresh is then switched off as well.
                if (studys.size()==0 && !isFirstUpdate) {
                    mViewBridge.showEmpty();
                    mViewBridge.setRefreshEnable(false);
                    return;
                }
                mViewBridge.showContent(studys);
                mViewBridge.setPinnedHeaderOnHeaderUpdateListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public View getPinnedHeader() {
        return mViewBridge.getPinnedHeaderView();
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Assumes group positions match indexes in mStudys one to one; the size check keeps an
        // empty or missing list from being indexed.
        if (mStudys != null && mStudys.size()>0) {
            mViewBridge.updatePinnedHeaderView(headerView,firstVisibleGroupPos, mStudys.get(firstVisibleGroupPos));
        }
    }

    @Override
    public void onRefresh() {
        mDataBridge.requestData(getStudyObserver());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Refresh is allowed only when the first row sits fully at the top: if that row is
        // scrolled up by 5 pixels, its y is -5 and refresh is disabled.
        if (firstVisibleItem == 0) {
            View firstView = view.getChildAt(firstVisibleItem);
            if (firstView != null) {
                mViewBridge.setRefreshEnable(firstView.getY() == 0);
            }
        } else {
            mViewBridge.setRefreshEnable(false);
        }
    }


    private Observer getStudyObserver() {
        return new Observer() {

            public void onProjectIndex(ProjectIndex projectIndex) {

            }

            @Override
            public void onCompleted() {
                mViewBridge.dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mViewBridge.showToast(e.getMessage());
                mViewBridge.showLoadFail();
                mViewBridge.dismissRefresh();
            }

            @Override
            public void onNext(Object o) {
                onProjectIndex((ProjectIndex) o);
            }
        };
    }
}
