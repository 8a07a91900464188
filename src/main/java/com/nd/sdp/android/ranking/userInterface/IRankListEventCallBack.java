package com.nd.sdp.android.ranking.userInterface;

import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;

/**
 * Tells the ranking page what a list's page did.
 */
public interface IRankListEventCallBack {

    public void onRetrieveReward(RankRetrieveRewardResult result);
}
