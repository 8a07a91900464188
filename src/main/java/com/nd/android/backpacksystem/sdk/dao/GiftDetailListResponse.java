package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BaseDataList;
import com.nd.android.backpacksystem.sdk.bean.GiftDetail;

/**
 * Page wrapper the coupon list of a gift item is read into.
 */
class GiftDetailListResponse extends BaseDataList<GiftDetail> {
}
