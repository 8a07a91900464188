/*
 * Fetches the upload session with one inherited get call on BASE plus sessions, passing null as
 * the second argument and naming ForumCsSession as the class the response maps to.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.content.ForumCsSession;
import com.nd.android.forum.dao.ForumDao;
import com.nd.android.forum.service.IForumContentService;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumContentService extends ForumDao<ForumCsSession> implements IForumContentService {

    @Override
    public ForumCsSession getSession() throws DaoException {
        return get(BASE + "sessions", null, ForumCsSession.class);
    }
}
