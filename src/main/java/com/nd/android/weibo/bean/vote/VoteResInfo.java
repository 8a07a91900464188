/*
 * Pairs the "vote" object, read into VoteInfo, with the "results" array of VoteResult entries from
 * the same response.
 */
package com.nd.android.weibo.bean.vote;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 投票与它的结果
 */
public class VoteResInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("vote")
    private VoteInfo mVoteInfo;

    /**
     * Each VoteResult names its option by it_id; the list keeps the order the service sent.
     */
    @JsonProperty("results")
    private List<VoteResult> mVoteResList;

    public VoteInfo getVoteInfo() {
        return mVoteInfo;
    }

    public void setVoteInfo(VoteInfo value) {
        mVoteInfo = value;
    }

    public List<VoteResult> getVoteResList() {
        return mVoteResList;
    }

    public void setVoteResList(List<VoteResult> value) {
        mVoteResList = value;
    }
}
