package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * The author of a post or comment as the microblog screens show it: uid, the name shown, the
 * account name. Serializable, as MicroblogInfoExt keeps it.
 */
public class MicroblogUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private long mUid;
    private String mNickname;
    private String mUserName;

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
