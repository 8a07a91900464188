/*
 * Page of the user's orders: Jackson fills items with OrderSummary entries. Keys that only
 * OrderDetail maps, such as "ship_fee", are not kept on these entries.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * 我的订单列表
 */
public class OrderSummaryList extends BaseListBean {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("items")
    private List<OrderSummary> items;

    public List<OrderSummary> getItems() {
        return items;
    }

    public void setItems(List<OrderSummary> items) {
        this.items = items;
    }
}
