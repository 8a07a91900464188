/*
 * Holds the single int "relation" read from the service; the value is stored as sent, with no
 * check that it lies in the documented range.
 */
package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 与另一用户的关系：0 无，1 我关注他，2 他关注我，3 互相关注
 */
public class MicroblogRelation extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("relation")
    private int mRelation;

    public int getRelation() {
        return mRelation;
    }

    public void setRelation(int value) {
        mRelation = value;
    }
}
