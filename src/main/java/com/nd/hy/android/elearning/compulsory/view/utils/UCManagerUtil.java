package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user as the compulsory-learning pages see it (UCManager's current user).
 */
public enum UCManagerUtil {
    INSTANCE;

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /** The current user's uid, 0 when nobody is signed in. */
    public long getUserId() {
        if (!isUserLogin()) {
            return 0;
        }
        return UCManager.getInstance().getCurrentUser().getUser().getUid();
    }

    public String getUserAvatar() {
        if (!isUserLogin()) {
            return "";
        }
        return UCManager.getInstance().getCurrentUser().getUser().getAvatar("", 0);
    }
}
