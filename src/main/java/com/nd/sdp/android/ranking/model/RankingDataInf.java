/*
 * Both methods deliver RankingListData through a StarCallBack rather than a return value; the list
 * call also takes a start position and scroll type for paging.
 */
package com.nd.sdp.android.ranking.model;

import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * Loads a ranking's pages and the user's own entry.
 */
public interface RankingDataInf {

    public void getRankingListData(String tableCode, String tag, int iShowType, int startAt, int scroll_type,
                                   String strCmpParam, StarCallBack<RankingListData> callback);

    public void getMyRankingData(int iShowType, String tableCode, String tag, String strCmpParam,
                                 StarCallBack<RankingListData> callback);
}
