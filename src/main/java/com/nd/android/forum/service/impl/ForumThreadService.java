/*
 * Maps reply operations onto URLs: create, read and delete use BASE plus threads, with the encoded
 * thread id in the path for read and delete, while a post's replies are listed under BASE plus
 * posts and that post's encoded id. Every call returns the type named in it through the inherited
 * get, post or delete.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.dao.ForumDao;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.IForumThreadService;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumThreadService extends ForumDao<ForumThreadInfo> implements IForumThreadService {

    private static final String THREADS = BASE + "threads";

    @Override
    public ForumThreadInfo createThread(ForumThreadParam param) throws DaoException {
        return post(THREADS, param, null, ForumThreadInfo.class);
    }

    @Override
    public ForumThreadInfo getThreadDetail(String threadId) throws DaoException {
        return get(THREADS + "/" + encode(threadId), null, ForumThreadInfo.class);
    }

    @Override
    public ForumThreadList getThreadList(String postId, int offset, int size, boolean count) throws DaoException {
        return get(BASE + "posts/" + encode(postId) + "/threads?" + page(offset, size, count), null,
                ForumThreadList.class);
    }

    @Override
    public ForumThreadInfo deleteThread(String threadId) throws DaoException {
        return delete(THREADS + "/" + encode(threadId), null, ForumThreadInfo.class);
    }
}
