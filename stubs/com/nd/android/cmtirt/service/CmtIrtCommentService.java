/*
 * Stand-in for the interaction SDK's comment service (com.nd.android.cmtirt.service, not in the
 * tree): an object's comments (by level key, paged), creating and deleting a comment.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.smartcan.frame.exception.DaoException;

public class CmtIrtCommentService {
    private final CmtIrtDao mDao = new CmtIrtDao();

    /**
     * An object's comments, newest first, with ids below maxId, page (from 0) of size; level: a
     * level key (OWL1_5) or empty for every level.
     */
    public CmtIrtCommentList getCommentList(String bizType, String objectId, long maxId, int page, int size,
                                            boolean withCount, String level) throws DaoException {
        return mDao.get(mDao.url("comments", "biz_type", bizType, "object_id", objectId, "max_id", maxId,
                "offset", page * size, "limit", size, "count", withCount, "level", level), null,
                CmtIrtCommentList.class);
    }

    public CmtIrtComment createComment(CmtIrtPostComment comment) throws DaoException {
        return mDao.post(mDao.url("comments"), comment, null, CmtIrtComment.class);
    }

    public CmtIrtComment deleteComment(String bizType, String commentId) throws DaoException {
        return mDao.delete(mDao.url("comments/" + commentId, "biz_type", bizType), null, CmtIrtComment.class);
    }
}
