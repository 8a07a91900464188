/*
 * Wraps the JSON object whose items array lists per-item vote totals; Jackson fills voteResList
 * from that key, and it stays null if the key is missing.
 */
package com.nd.android.votesdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 各选项的投票总数list
 */
public class VoteResList implements Serializable {

    private static final long serialVersionUID = 4627117804523986076L;

    @JsonProperty("items")
    List<VoteRes> voteResList;

    public List<VoteRes> getVoteResList() {
        return voteResList;
    }

    public void setVoteResList(List<VoteRes> voteResList) {
        this.voteResList = voteResList;
    }
}
