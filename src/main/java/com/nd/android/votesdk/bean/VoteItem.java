/*
 * JSON bean for one votable item: its id, name, image dentry id, and whether the current user is
 * barred from voting for it and why. Jackson maps the snake_case keys and ignores unknown ones.
 * The selection flag is kept out of JSON on the field and on both accessors, so it exists only in
 * memory.
 */
package com.nd.android.votesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 投票项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteItem implements Serializable {

    private static final long serialVersionUID = 4627117804523986077L;

    @JsonProperty("it_id")
    private long itemId;
    @JsonProperty("name")
    private String name;
    /**
     * Content-service dentry id of the item's image.
     */
    @JsonProperty("image")
    private String imageId;
    @JsonProperty("deny_vote")
    private boolean denyVote;
    @JsonProperty("deny_reason")
    private String denyReason;
    /**
     * Local selection state of the operation page; not sent.
     */
    @JsonIgnore
    private boolean isSelected;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public boolean isDenyVote() {
        return denyVote;
    }

    public void setDenyVote(boolean denyVote) {
        this.denyVote = denyVote;
    }

    public String getDenyReason() {
        return denyReason;
    }

    public void setDenyReason(String denyReason) {
        this.denyReason = denyReason;
    }

    @JsonIgnore
    public boolean isSelected() {
        return isSelected;
    }

    @JsonIgnore
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
