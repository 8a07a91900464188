/*
 * Wraps the service's "items" array of HotEarliestInfo entries; when the JSON has no "items" field
 * the list stays null, so callers should check before iterating.
 */
package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 有热门记录的时间列表
 */
public class HotEarliestList extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<HotEarliestInfo> mItems;

    public List<HotEarliestInfo> getItems() {
        return mItems;
    }

    public void setItems(List<HotEarliestInfo> value) {
        mItems = value;
    }
}
