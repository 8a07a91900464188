/*
 * Holds a favorite list response parsed by Jackson: the total count, and the favorites taken from
 * the items field, with unknown JSON fields ignored. getList returns null when items was absent
 * from the response.
 */
package com.nd.module_collections.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_collections.sdk.bean.Favorite;

import java.util.List;

/**
 * 收藏列表网络返回数据解析类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetFavoriteList {
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<Favorite> list;
    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public List<Favorite> getList() {
        return list;
    }
    public void setList(List<Favorite> list) {
        this.list = list;
    }

}
