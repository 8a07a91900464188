/*
 * Declares reply operations: create, read and delete work on the threads path by thread id, while
 * getThreadList pages one post's replies by offset and size under that post's path.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 帖子的回复（楼层）
 */
public interface IForumThreadService {

    ForumThreadInfo createThread(ForumThreadParam param) throws DaoException;

    ForumThreadInfo getThreadDetail(String threadId) throws DaoException;

    ForumThreadList getThreadList(String postId, int offset, int size, boolean count) throws DaoException;

    ForumThreadInfo deleteThread(String threadId) throws DaoException;
}
