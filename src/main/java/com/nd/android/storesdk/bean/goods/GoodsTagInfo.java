/*
 * A goods tag made of a numeric id and a name, bound by Jackson. The id is a long, the same type
 * as the tagsId that IGoodsService.getGoodsSummaryListByTag takes.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 商品标签
 */
public class GoodsTagInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private long id;

    @JsonProperty("name")
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
