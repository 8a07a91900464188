package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserInfo;

/**
 * A user of the following or fans list as the relation page shows it: with the user's name and
 * when the follow was made, in ms.
 */
public class MicroblogFriendshipUserExt extends MicroblogFriendshipUserInfo {
    private static final long serialVersionUID = 1L;

    private MicroblogUser mUser;
    private long mLTimestamp;

    /** Takes the service's fields. */
    public void copyFromSuper(MicroblogFriendshipUserInfo parent) {
        if (parent != null) {
            setUid(parent.getUid());
            setRelation(parent.getRelation());
            setTimeStamp(parent.getTimeStamp());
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
}
