/*
 * List response for districts: Jackson binds the JSON "items" array into DistrictInfo objects, and
 * IAddressService.getDistrictList returns this type. It extends BaseListBean and adds only this
 * one field.
 */
package com.nd.android.storesdk.bean.address;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * 行政区域列表
 */
public class DistrictList extends BaseListBean {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("items")
    private List<DistrictInfo> items;

    public List<DistrictInfo> getItems() {
        return items;
    }

    public void setItems(List<DistrictInfo> items) {
        this.items = items;
    }
}
