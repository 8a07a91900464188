package com.nd.social.lbs.in;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 定位/搜索结果回调
 */
public interface LbsSearchCallBack {

    /** 搜索到的地点, 无更多数据时为 null 或空 */
    void onSuc(List<PoiItem> list);

    void onErr(String err);
}
