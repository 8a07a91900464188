/*
 * Maps one option with its "it_id", "text" and "dentry_id", plus a checked flag that lives only on
 * the client.
 */
package com.nd.android.weibo.bean.vote;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 投票的一个选项
 */
public class VoteItem extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("it_id")
    private long mItemId;

    @JsonProperty("text")
    private String mItemText;

    /**
     * A string, null when the JSON lacks "dentry_id".
     */
    @JsonProperty("dentry_id")
    private String mDentryId;

    /** Chosen on the voting page (not sent). */
    @JsonIgnore
    private boolean mIsCheck;

    public long getItemId() {
        return mItemId;
    }

    public void setItemId(long value) {
        mItemId = value;
    }

    public String getItemText() {
        return mItemText;
    }

    public void setItemText(String value) {
        mItemText = value;
    }

    public String getDentryId() {
        return mDentryId;
    }

    public void setDentryId(String value) {
        mDentryId = value;
    }

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setIsCheck(boolean value) {
        mIsCheck = value;
    }
}
