/*
 * Holds one page of GoodsTagInfo entries read from the "items" array, with the count and end flag
 * inherited from BaseListBean.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

public class TagsInfoList extends BaseListBean{
    /**
     * Stays null when the JSON has no "items" key.
     */
    @JsonProperty("items")
    private List<GoodsTagInfo> items;


    public List<GoodsTagInfo> getItems() {
        return items;
    }

    public void setItems(List<GoodsTagInfo> items) {
        this.items = items;
    }
}
