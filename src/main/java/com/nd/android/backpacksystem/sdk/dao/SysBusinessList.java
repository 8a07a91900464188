package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BaseDataList;
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;

/**
 * Page wrapper the business system list answers are read into.
 */
class SysBusinessList extends BaseDataList<SysBusiness> {
}
