package com.nd.android.weiboui.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the @-me message box: the comments that mention the user, with how many of them are unread.
 */
public class MsgCmtAtListFragment extends Fragment {

    private int mUnreadCount;

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }
}
