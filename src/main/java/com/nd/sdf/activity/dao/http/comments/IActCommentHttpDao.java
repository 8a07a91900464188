/*
 * Contract for the comment requests: add, edit, delete, read one, and list an object's comments by
 * offset and limit.
 */
package com.nd.sdf.activity.dao.http.comments;

import com.nd.smartcan.frame.exception.DaoException;

public interface IActCommentHttpDao {

    <T> T addComment(Class<T> coreClass, String objectUrl, String objectId, String target) throws DaoException;

    <T> T modifyComment(Class<T> coreClass, String commentId, String target) throws DaoException;

    /**
     * In the shown implementation, true means no DaoException was thrown; there is no false path.
     */
    boolean deleteComment(String commentId) throws DaoException;

    <T> T getCommentDetail(Class<T> coreClass, String commentId) throws DaoException;

    <T> T getComments(Class<T> coreClass, String objectUrl, String objectId, int offset, int limit) throws DaoException;
}
