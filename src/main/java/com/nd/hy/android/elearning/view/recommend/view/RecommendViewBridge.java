/*
 * View contract for the recommend screen: it receives a List<EleRecommendItem> through
 * BaseViewBridge, drives a pinned header in an expandable list and forwards child clicks.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendItem;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;

import java.util.List;

public interface RecommendViewBridge extends BaseViewBridge<List<EleRecommendItem>> {

    void setPinnedHeaderOnHeaderUpdateListener(PinnedHeaderExpandableListView.OnHeaderUpdateListener listener);

    /**
     * Refills the given header view for the group at groupPosition with that group's item.
     */
    void updatePinnedHeaderView(View view, int groupPosition, EleRecommendItem eleRecommendItem);

    View getPinnedHeaderView();

    void setOnChildClickListener(ExpandableListView.OnChildClickListener listener);
}
