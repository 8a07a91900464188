/*
 * Page of item log entries typed on the shared BaseDataList container.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BaseDataList;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;

class ItemLogList extends BaseDataList<ItemLog>{
}
