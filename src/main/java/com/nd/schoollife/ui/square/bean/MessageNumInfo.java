package com.nd.schoollife.ui.square.bean;

import com.nd.schoollife.bussiness.bean.FourmUnreadInfo;

/**
 * The message box's unread count as last read, for the forum's home page to show.
 */
public enum MessageNumInfo {
    INSTANCE;

    private volatile int mMessageCount;

    /** Keeps the unread count of info; 0 when none was read. */
    public void setMessageCount(FourmUnreadInfo info) {
        mMessageCount = info == null ? 0 : info.getAllCount();
    }

    public int getMessageCount() {
        return mMessageCount;
    }
}
