/*
 * Jackson result holding a total and the entries read from "items"; any other key is ignored.
 */
package com.nd.module_collections.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_collections.sdk.bean.FavoriteUsers;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who favorited one source: answer of GET /sources/{source_id}/users.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetUsersBySourceId {

    @JsonProperty("total")
    private int total;
    /**
     * Named list in Java but mapped from the JSON key "items".
     */
    @JsonProperty("items")
    private List<FavoriteUsers> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int pTotal) {
        this.total = pTotal;
    }

    /**
     * Never returns null: when "items" was absent or null, an empty list is created and stored, so
     * later calls return that same list.
     */
    public List<FavoriteUsers> getList() {
        if (list == null) {
            list = new ArrayList<FavoriteUsers>();
        }
        return list;
    }

    public void setList(List<FavoriteUsers> pList) {
        this.list = pList;
    }
}
