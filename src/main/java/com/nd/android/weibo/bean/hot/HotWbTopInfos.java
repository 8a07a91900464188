/*
 * Wraps the "items" array of HotWbTopInfo entries; order and count are exactly as in the JSON, and
 * a missing field leaves the list null.
 */
package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 热门置顶列表
 */
public class HotWbTopInfos extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<HotWbTopInfo> mItems;

    public List<HotWbTopInfo> getItems() {
        return mItems;
    }

    public void setItems(List<HotWbTopInfo> value) {
        mItems = value;
    }
}
