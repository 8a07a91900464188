/*
 * JSON bean for one page of vote items: the count, how many votes the user has left, the items
 * themselves and the vote results. The lists are stored as ArrayList so the bean stays
 * Serializable, while the getters expose them as List. Any list may be null when the response
 * lacks its key.
 */
package com.nd.android.votesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投票项列表，带各项的票数和当前用户剩余票数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteItemList implements Serializable {

    private static final long serialVersionUID = 4627117804523986078L;

    @JsonProperty("count")
    private int count;
    @JsonProperty("remain_num")
    private int remainNum;
    @JsonProperty("items")
    private ArrayList<VoteItem> items;
    @JsonProperty("vote_res")
    private ArrayList<VoteRes> voteResList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public List<VoteItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<VoteItem> items) {
        this.items = items;
    }

    public List<VoteRes> getVoteResList() {
        return voteResList;
    }

    public void setVoteResList(ArrayList<VoteRes> voteResList) {
        this.voteResList = voteResList;
    }
}
