/*
 * Maps one relation record as three longs, "uid", "idol_id" and "created_at"; unlike
 * MicroblogFriendshipUserInfo, the creation time stays a raw number here instead of a Date.
 */
package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 关注关系：关注者与被关注者
 */
public class MicroblogIdol extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("idol_id")
    private long mIdolId;

    /**
     * Zero when the JSON omits the field, as with the two ids.
     */
    @JsonProperty("created_at")
    private long mCreatedAt;

    public long getUid() {
        return mUid;
    }

    public void setUid(long value) {
        mUid = value;
    }

    public long getIdolId() {
        return mIdolId;
    }

    public void setIdolId(long value) {
        mIdolId = value;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long value) {
        mCreatedAt = value;
    }
}
