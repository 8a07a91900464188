package com.nd.sdp.android.ranking.userInterface;

import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;

/**
 * A tap on one of a ranking's tags.
 */
public interface IRankTagClickCallBack {

    public void onClickTag(RankingTitleTabTag tag);
}
