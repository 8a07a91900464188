package com.nd.schoollife.bussiness.service;

import com.nd.android.forum.bean.message.ForumUnreadCount;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.bussiness.bean.FourmUnreadInfo;
import com.nd.schoollife.common.utils.ui.LogUtil;

/**
 * The signed-in user's forum message box, through the forum service.
 */
public enum MessageCenterService {
    INSTANCE;

    /** The unread messages; null when the service can't be asked. */
    public FourmUnreadInfo getUnreadInfo() {
        try {
            ForumUnreadCount count = ForumServiceFactory.INSTANCE.getForumMessageService().getUnreadCount();
            return count == null ? null : new FourmUnreadInfo(count.getCount());
        } catch (Exception e) {
            LogUtil.d("MessageCenterService", "unread count: " + e.getMessage());
            return null;
        }
    }
}
