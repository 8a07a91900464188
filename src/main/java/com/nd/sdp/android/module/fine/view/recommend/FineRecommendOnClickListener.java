/*
 * Receives taps along with the tapped model object, one method per kind of element. An implementer
 * therefore reacts to a course, a column's "more" or a tag without inspecting the view.
 */
package com.nd.sdp.android.module.fine.view.recommend;

import com.nd.sdp.android.module.fine.db.model.RecommendContent;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo;
import com.nd.sdp.android.module.fine.db.model.TagInfo;

/**
 * 推优页的点击：推荐课程、栏目“更多”、分类标签。
 */
public interface FineRecommendOnClickListener {

    void onItemClick(RecommendContent item);

    void onGroupMoreClick(RecommendInfo item);

    void onRecommendTagClick(TagInfo item);
}
