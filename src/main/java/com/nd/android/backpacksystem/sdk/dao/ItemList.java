package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BaseDataList;
import com.nd.android.backpacksystem.sdk.bean.Item;

/**
 * 
 * 礼物列表
 *
 */
class ItemList extends BaseDataList<Item>{
}
