package com.nd.sdp.android.ranking.userInterface;

/**
 * Taps on the list header: the user's own entry and the reward button.
 */
public interface IRankHeadClickCallBack {

    public void onClickHead();

    public void onClickReward();
}
