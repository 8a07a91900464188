/*
 * Jackson bean read from the unread-mention JSON, with one plain getter and setter pair per
 * counter.
 */
package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * The current user's unread messages: how many objects (posts) and comments mention (@) him.
 */
public class CmtIrtUnreadCounter extends CmtIrtBaseType {

    private static final long serialVersionUID = 2940713502260351170L;

    /**
     * Both counters stay 0 when their keys are missing from the JSON.
     */
    @JsonProperty("at_object")
    private int mAtObject;

    @JsonProperty("at_comment")
    private int mAtComment;

    public int getAtObject() {
        return mAtObject;
    }

    public void setAtObject(int atObject) {
        this.mAtObject = atObject;
    }

    public int getAtComment() {
        return mAtComment;
    }

    public void setAtComment(int atComment) {
        this.mAtComment = atComment;
    }
}
