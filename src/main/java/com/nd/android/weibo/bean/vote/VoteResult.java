/*
 * Maps one option's tally: "it_id" names the option under the same key VoteItem uses, "num" is its
 * count and "voted" a flag from the service.
 */
package com.nd.android.weibo.bean.vote;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 一个选项的得票，以及我是否投了它
 */
public class VoteResult extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("it_id")
    private long mItId;

    @JsonProperty("num")
    private int mNum;

    /**
     * False when absent, since the primitive boolean default is kept.
     */
    @JsonProperty("voted")
    private boolean mVoted;

    public long getItId() {
        return mItId;
    }

    public void setItId(long value) {
        mItId = value;
    }

    public int getNum() {
        return mNum;
    }

    public void setNum(int value) {
        mNum = value;
    }

    public boolean isVoted() {
        return mVoted;
    }

    public void setVoted(boolean value) {
        mVoted = value;
    }
}
