/*
 * Builds message-box URLs under BASE plus messages and hands them to the inherited get, naming the
 * result class each time, so the unread count and the list map to their own types rather than to
 * ForumMessageInfo.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.message.ForumMessageInfo;
import com.nd.android.forum.bean.message.ForumMessageList;
import com.nd.android.forum.bean.message.ForumUnreadCount;
import com.nd.android.forum.dao.ForumDao;
import com.nd.android.forum.service.IForumMessageService;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumMessageService extends ForumDao<ForumMessageInfo> implements IForumMessageService {

    private static final String MESSAGES = BASE + "messages";

    @Override
    public ForumUnreadCount getUnreadCount() throws DaoException {
        return get(MESSAGES + "/unread_count", null, ForumUnreadCount.class);
    }

    @Override
    public ForumMessageList getMessageList(int offset, int size, boolean count) throws DaoException {
        // The whole query string after the question mark is what page builds from offset, size and
        // count.
        return get(MESSAGES + "?" + page(offset, size, count), null, ForumMessageList.class);
    }
}
