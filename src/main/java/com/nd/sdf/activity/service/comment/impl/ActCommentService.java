/*
 * Passes each comment operation unchanged to the comment HTTP DAO from the ActDaoFactory singleton
 * and returns its result as the class the caller asks for. The operations are add, modify, delete,
 * fetch one and fetch a page.
 */
package com.nd.sdf.activity.service.comment.impl;

import com.nd.sdf.activity.dao.ActDaoFactory;
import com.nd.sdf.activity.dao.http.comments.IActCommentHttpDao;
import com.nd.sdf.activity.service.comment.IActCommentService;
import com.nd.smartcan.frame.exception.DaoException;

public class ActCommentService implements IActCommentService {
    /**
     * The DAO is fetched on every call instead of being cached, so each operation uses whatever
     * DAO the factory holds at that moment.
     */
    public IActCommentHttpDao getActCommentDao() {
        return ActDaoFactory.getInstance().getActCommentDao();
    }

    @Override
    public <T> T addComment(Class<T> coreClass, String objectUrl, String objectId, String target) throws DaoException {
        return getActCommentDao().addComment(coreClass, objectUrl, objectId, target);
    }

    @Override
    public <T> T modifyComment(Class<T> coreClass, String commentId, String target) throws DaoException {
        return getActCommentDao().modifyComment(coreClass, commentId, target);
    }

    @Override
    public boolean deleteComment(String commentId) throws DaoException {
        return getActCommentDao().deleteComment(commentId);
    }

    @Override
    public <T> T getCommentDetail(Class<T> coreClass, String commentId) throws DaoException {
        return getActCommentDao().getCommentDetail(coreClass, commentId);
    }

    @Override
    public <T> T getComments(Class<T> coreClass, String objectUrl, String objectId, int offset, int limit)
            throws DaoException {
        // offset and limit are passed through unchanged, so the paging rules are those of the DAO.
        return getActCommentDao().getComments(coreClass, objectUrl, objectId, offset, limit);
    }
}
