/*
 * Carries the "items" array of HotHistoryCount records as returned; a missing "items" field leaves
 * the list null rather than empty.
 */
package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 上热门次数列表
 */
public class HotHistoryCountList extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<HotHistoryCount> mItems;

    public List<HotHistoryCount> getItems() {
        return mItems;
    }

    public void setItems(List<HotHistoryCount> value) {
        mItems = value;
    }
}
