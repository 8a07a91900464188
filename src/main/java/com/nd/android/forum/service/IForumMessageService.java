/*
 * Declares the message-box calls: an unread count and a list paged by offset and size whose count
 * flag is passed along to the request, each raising DaoException on failure.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.message.ForumMessageList;
import com.nd.android.forum.bean.message.ForumUnreadCount;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 消息盒子：别人对我的帖子的回复
 */
public interface IForumMessageService {

    ForumUnreadCount getUnreadCount() throws DaoException;

    /** 列出的消息即为已读 */
    ForumMessageList getMessageList(int offset, int size, boolean count) throws DaoException;
}
