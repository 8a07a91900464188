/*
 * Holds the response to creating favorites or shares, parsed by Jackson into a total and a list of
 * FavoriteStatus entries from the items field; unknown JSON fields are ignored.
 */
package com.nd.module_collections.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_collections.sdk.bean.FavoriteStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建收藏及分享网络返回数据解析类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPostSources {

    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<FavoriteStatus> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int pTotal) {
        this.total = pTotal;
    }

    public List<FavoriteStatus> getList() {
        // A missing items field leaves the list null, so an empty list is created and kept, and
        // callers can iterate without a null check.
        if (list == null) {
            list = new ArrayList<FavoriteStatus>();
        }
        return list;
    }

    public void setList(List<FavoriteStatus> pList) {
        this.list = pList;
    }

}
