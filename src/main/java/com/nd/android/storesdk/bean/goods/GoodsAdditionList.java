package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

/**
 * Page of goods addition data, read from the "items" array.
 */
public class GoodsAdditionList extends BaseListBean {
    @JsonProperty("items")
    private List<GoodsAdditionInfo> items;

    public List<GoodsAdditionInfo> getItems() {
        return items;
    }

    public void setItems(List<GoodsAdditionInfo> items) {
        this.items = items;
    }
}
