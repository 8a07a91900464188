package com.nd.android.backpacksystem.sdk.bean;

/**
 * A page of a flower ranking; count is the number of ranked users.
 */
public class FlowerRankList extends BaseDataList<FlowerRank> {
}
