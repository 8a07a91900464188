/*
 * List response for categories: Jackson fills items with CategoryInfo nodes, each of which may
 * nest its own children. ICategoryService.getCategoryList returns this type.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * 商品类目列表
 */
public class CategoryInfoList extends BaseListBean {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("items")
    private List<CategoryInfo> items;

    public List<CategoryInfo> getItems() {
        return items;
    }

    public void setItems(List<CategoryInfo> items) {
        this.items = items;
    }
}
