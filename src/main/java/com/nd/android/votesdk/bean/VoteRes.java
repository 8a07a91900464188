/*
 * Maps one server entry of the form {"it_id": ..., "total_num": ...} onto an item id and its
 * current vote total, and is the element type that VoteResList collects.
 */
package com.nd.android.votesdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 选项的当前投票总数
 */
public class VoteRes implements Serializable {

    private static final long serialVersionUID = 4607127804523986076L;

    @JsonProperty("it_id")
    private long itemId;
    @JsonProperty("total_num")
    private int totalNum;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
