package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BaseDataList;
import com.nd.android.backpacksystem.sdk.bean.ItemType;

/**
 * Page wrapper the item type list answers are read into.
 */
class ItemTypeListResponse extends BaseDataList<ItemType> {
}
