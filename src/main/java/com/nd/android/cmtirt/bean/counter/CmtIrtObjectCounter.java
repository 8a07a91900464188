/*
 * Jackson bean: each JSON key is bound to a private field through @JsonProperty, and plain getters
 * and setters expose it.
 */
package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * OBJECT counter: how many comments, praises and forwards an object has, and whether the current
 * user praised it.
 */
public class CmtIrtObjectCounter extends CmtIrtBaseType {

    /**
     * Java serialization compares this value when it reads an instance back.
     */
    private static final long serialVersionUID = -3318562946207743920L;

    /**
     * Names the object that these counts belong to.
     */
    @JsonProperty("object_id")
    private String mObjectId;

    /**
     * The number fields stay 0 when their keys are missing from the JSON.
     */
    @JsonProperty("comment")
    private int mComment;

    @JsonProperty("praise")
    private int mPraise;

    @JsonProperty("forward")
    private int mForward;

    /**
     * Stays false when the key is missing, so a missing key reads the same as "not praised".
     */
    @JsonProperty("praised")
    private boolean mPraised;

    public String getObjectId() {
        return mObjectId;
    }

    public void setObjectId(String objectId) {
        this.mObjectId = objectId;
    }

    public int getComment() {
        return mComment;
    }

    public void setComment(int comment) {
        this.mComment = comment;
    }

    public int getPraise() {
        return mPraise;
    }

    public void setPraise(int praise) {
        this.mPraise = praise;
    }

    public int getForward() {
        return mForward;
    }

    public void setForward(int forward) {
        this.mForward = forward;
    }

    public boolean isPraised() {
        return mPraised;
    }

    public void setPraised(boolean praised) {
        this.mPraised = praised;
    }
}
