/*
 * Callback the ranking list uses to show its header view for given data and ad visibility, or to
 * hide it.
 */
package com.nd.sdp.android.ranking.userInterface;

import com.nd.sdp.android.ranking.entiy.RankingListData;

/**
 *
 * 用于操作排行榜列表HeaderView的
 *
 */
public interface IRankOperateCallBack {

    public void showHeader(RankingListData data, boolean bIsAdShow);

    public void hideHeaderIfNeed();

}
