/*
 * Callbacks that the recommend adapters invoke when a content item, a group's more link or a tag
 * is tapped; EleRecommendPresenter implements all three.
 */
package com.nd.hy.android.elearning.view.recommend.presenter;

import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;

public interface EleRecommendOnClickListener {
    void onItemClick(RecommendsContentsItem courses);

    void onGroupMoreClick(RecommendsItem item);

    void onRecommendTagClick(EleRecommenTagItem item);
}
