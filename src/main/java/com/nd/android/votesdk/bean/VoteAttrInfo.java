/*
 * JSON bean for a list of attribute values returned by the vote service: a count and the value
 * strings, with unknown fields ignored by Jackson. Only the items have a setter; count is filled
 * only by deserialization.
 */
package com.nd.android.votesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投票项属性值列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteAttrInfo implements Serializable {

    private static final long serialVersionUID = 4627117804523986080L;

    @JsonProperty("count")
    private int count;
    @JsonProperty("items")
    private ArrayList<String> items;

    public int getCount() {
        return count;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }
}
