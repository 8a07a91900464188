package com.nd.android.weiboui.bean;

import android.text.SpannableString;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;

/**
 * A comment as the screens show it: the interaction service's comment with its author, its time in
 * ms, the text prepared for display and, while it is being sent, what was sent.
 */
public class MicroblogCommentExt extends CmtIrtComment {
    private static final long serialVersionUID = 1L;

    @JsonIgnore
    private MicroblogUser mUser;
    @JsonIgnore
    private long mLTimestamp;
    @JsonIgnore
    private transient SpannableString mContentSS;
    @JsonIgnore
    private transient SpannableString mSourceToSS;
    @JsonIgnore
    private PostParam mPostParam;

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

    public SpannableString getContentSS() {
        return mContentSS;
    }

    public void setContentSS(SpannableString contentSS) {
        mContentSS = contentSS;
    }

    public SpannableString getSourceToSS() {
        return mSourceToSS;
    }

    public void setSourceToSS(SpannableString sourceToSS) {
        mSourceToSS = sourceToSS;
    }

    public PostParam getPostParam() {
        return mPostParam;
    }

    public void setPostParam(PostParam postParam) {
        mPostParam = postParam;
    }
}
