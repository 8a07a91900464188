/*
 * Carries one vote as the server sends it, with Jackson mapping each snake_case JSON key onto a
 * field through @JsonProperty, and the getters and setters exposing those fields unchanged. It is
 * Serializable so a whole vote, including its image lists, item ids and nested item data, can be
 * passed or stored as one object; the element types inside those lists must then be serializable
 * as well.
 */
package com.nd.android.votesdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 投票信息类
 */
public class VoteInfo implements Serializable {
    /**
     * Fixed stream version id; changing it makes previously serialized VoteInfo objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 4607117804520986076L;

    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("content")
    private String content;


    @JsonProperty("uid")
    private long uid;

    /**
     * The created_at, updated_at, start_line and dead_line values are kept as raw long numbers; no
     * conversion to a date type happens here.
     */
    @JsonProperty("created_at")
    private long createAt;
    @JsonProperty("updated_at")
    private long updatedAd;
    @JsonProperty("start_line")
    private long startLine;
    @JsonProperty("dead_line")
    private long deadLine;

    /**
     * Holds the JSON object vote_limit as string keys with integer values; this class does not
     * interpret the keys.
     */
    @JsonProperty("vote_limit")
    private Map<String, Integer> voteLimit;


    @JsonProperty("cover_images")
    private List<String> coverImages;

    @JsonProperty("pre_id")
    private String preId;

    /**
     * join_num and votes are two separate counters from the server, stored in joinNum and
     * voteCount; neither is computed locally.
     */
    @JsonProperty("join_num")
    private int joinNum;
    @JsonProperty("votes")
    private int voteCount;

    /**
     * once_max and once_min are copied as received; this class does not compare them with each
     * other.
     */
    @JsonProperty("once_max")
    private int onceMax;
    @JsonProperty("once_min")
    private int onceMin;

    /**
     * vote_items arrives as a list of numeric ids, whereas the vote's own id is a String.
     */
    @JsonProperty("vote_items")
    private List<Long> voteItemIds;

    @JsonProperty("status")
    private int status;

    @JsonProperty("item_attr")
    private List<VoteItemAttr> itemAttr;

    /**
     * items_info and item_attr hold nested objects that Jackson builds with the same
     * annotation-driven mapping; either list stays null when its key is absent from the reply.
     */
    @JsonProperty("items_info")
    private List<VoteItem> itemsInfo;
    @JsonProperty("bg_images")
    private List<String> bgImg;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getUpdatedAd() {
        return updatedAd;
    }

    public void setUpdatedAd(long updatedAd) {
        this.updatedAd = updatedAd;
    }

    public long getStartLine() {
        return startLine;
    }

    public void setStartLine(long startLine) {
        this.startLine = startLine;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public Map<String, Integer> getVoteLimit() {
        return voteLimit;
    }

    public void setVoteLimit(Map<String, Integer> voteLimit) {
        this.voteLimit = voteLimit;
    }

    public List<String> getCoverImages() {
        return coverImages;
    }

    public void setCoverImages(List<String> coverImages) {
        this.coverImages = coverImages;
    }
    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getOnceMax() {
        return onceMax;
    }

    public void setOnceMax(int onceMax) {
        this.onceMax = onceMax;
    }

    public int getOnceMin() {
        return onceMin;
    }

    public void setOnceMin(int onceMin) {
        this.onceMin = onceMin;
    }

    public List<Long> getVoteItemIds() {
        return voteItemIds;
    }

    public void setVoteItemIds(List<Long> voteItemIds) {
        this.voteItemIds = voteItemIds;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<VoteItemAttr> getItemAttr() {
        return itemAttr;
    }

    public void setItemAttr(List<VoteItemAttr> itemAttr) {
        this.itemAttr = itemAttr;
    }

    public List<VoteItem> getItemsInfo() {
        return itemsInfo;
    }

    public void setItemsInfo(List<VoteItem> itemsInfo) {
        this.itemsInfo = itemsInfo;
    }

    public List<String> getBgImg() {
        return bgImg;
    }

    public void setBgImg(List<String> bgImg) {
        this.bgImg = bgImg;
    }
}
