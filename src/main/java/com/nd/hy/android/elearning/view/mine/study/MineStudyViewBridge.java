/*
 * Declares the view side that the study presenter drives: the base bridge for a list of StudyItem,
 * plus pinned-header building, header listener registration and a scroll listener hook.
 */
package com.nd.hy.android.elearning.view.mine.study;

import android.view.View;
import android.widget.AbsListView;

import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;

import java.util.List;

public interface MineStudyViewBridge extends BaseViewBridge<List<StudyItem>> {
    void updatePinnedHeaderView(View headerView,int firstVisibleGroupPos, StudyItem studyItem);

    View getPinnedHeaderView();

    void setPinnedHeaderOnHeaderUpdateListener(PinnedHeaderExpandableListView.OnHeaderUpdateListener listener);
    void setOnScrollerListener(AbsListView.OnScrollListener onScrollListener);
}
