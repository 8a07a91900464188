/*
 * Holds one page of ReceiptAddressInfo records. Jackson reads the "items" array into the list
 * below and fills the count and end flag inherited from BaseListBean.
 */
package com.nd.android.storesdk.bean.address;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

public class ReceiptAddressInfoList extends BaseListBean {

    private static final long serialVersionUID = -215452964666584689L;

    /**
     * A response with no "items" key leaves this list null, so check it before iterating.
     */
    @JsonProperty("items")
    private List<ReceiptAddressInfo> items;
    public List<ReceiptAddressInfo> getItems() {
        return items;
    }
    public void setItems(List<ReceiptAddressInfo> items) {
        this.items = items;
    }

}
