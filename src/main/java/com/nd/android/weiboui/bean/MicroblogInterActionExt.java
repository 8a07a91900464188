/*
 * Wraps an interaction record from the comment-interaction service with data the message box
 * needs. copyFromSuper copies the service's fields into this instance, and the author, millisecond
 * time and related post are then set separately through the setters. The three added fields carry
 * JsonIgnore, so Jackson reads and writes only the inherited service fields.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;

/**
 * An interaction (a praise, an @) as the message box shows it: the interaction service's one with
 * its author, its time in ms and the post it is about.
 */
public class MicroblogInterActionExt extends CmtIrtInterAction {
    private static final long serialVersionUID = 1L;

    /**
     * Excluded from JSON and never filled by copyFromSuper; the caller must set it after copying.
     */
    @JsonIgnore
    private MicroblogUser mUser;
    @JsonIgnore
    private long mLTimestamp;
    @JsonIgnore
    private MicroblogInfoExt mMicroblogInfoExt;

    /** Takes the interaction service's fields. */
    public void copyFromSuper(CmtIrtInterAction parent) {
        // A null parent is ignored and leaves every field as it was, with no exception.
        if (parent != null) {
            setBizType(parent.getBizType());
            setObjectType(parent.getObjectType());
            setObjectId(parent.getObjectId());
            setObjectUid(parent.getObjectUid());
            setComment(parent.getComment());
            setClientType(parent.getClientType());
            setId(parent.getId());
            setIrtId(parent.getIrtId());
            setUid(parent.getUid());
            setAtUid(parent.getAtUid());
            setIrtType(parent.getIrtType());
            setOpTime(parent.getOpTime());
            setGeo(parent.getGeo());
            setAddition(parent.getAddition());
            setObjRefId(parent.getObjRefId());
            setLevel(parent.getLevel());
        }
    }

    public MicroblogUser getUser() {
        return mUser;
    }

    public void setUser(MicroblogUser user) {
        mUser = user;
    }

    public long getLTimestamp() {
        return mLTimestamp;
    }

    public void setLTimestamp(long timestamp) {
        mLTimestamp = timestamp;
    }

    public MicroblogInfoExt getMicroblogInfoExt() {
        return mMicroblogInfoExt;
    }

    public void setMicroblogInfoExt(MicroblogInfoExt microblogInfoExt) {
        mMicroblogInfoExt = microblogInfoExt;
    }
}
