/*
 * Maps a vote as sent by the service: its string "id", the owner "uid", "title" and "content", a
 * long "dead_line", two int type codes, two int counts and the "items" list of VoteItem options.
 */
package com.nd.android.weibo.bean.vote;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 投票：标题、说明、截止时间、单选或多选、文字或图片选项
 */
public class VoteInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("content")
    private String mContent;

    /**
     * Kept as the raw long from the JSON; this class does no comparison with the current time.
     */
    @JsonProperty("dead_line")
    private long mDeadLine;

    /**
     * Both type codes are bare ints; nothing here restricts them to known values.
     */
    @JsonProperty("vote_type")
    private int mVoteType;

    @JsonProperty("item_type")
    private int mItemType;

    /**
     * Two separate counters read as sent: "join_num" and "votes_count" are not recomputed from
     * items, so they can differ from any count made locally.
     */
    @JsonProperty("join_num")
    private int mJoinNum;

    @JsonProperty("votes_count")
    private int mVotesCount;

    /**
     * Null when "items" is absent; each VoteItem also carries a check flag that Jackson skips.
     */
    @JsonProperty("items")
    private List<VoteItem> mItems;

    public String getId() {
        return mId;
    }

    public void setId(String value) {
        mId = value;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long value) {
        mUid = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String value) {
        mTitle = value;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String value) {
        mContent = value;
    }

    public long getDeadLine() {
        return mDeadLine;
    }

    public void setDeadLine(long value) {
        mDeadLine = value;
    }

    public int getVoteType() {
        return mVoteType;
    }

    public void setVoteType(int value) {
        mVoteType = value;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int value) {
        mItemType = value;
    }

    public int getJoinNum() {
        return mJoinNum;
    }

    public void setJoinNum(int value) {
        mJoinNum = value;
    }

    public int getVotesCount() {
        return mVotesCount;
    }

    public void setVotesCount(int value) {
        mVotesCount = value;
    }

    public List<VoteItem> getItems() {
        return mItems;
    }

    public void setItems(List<VoteItem> value) {
        mItems = value;
    }
}
