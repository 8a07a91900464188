/*
 * Sends comment requests: creating a comment on an object; editing, reading or deleting one by id;
 * and listing an object's comments page by page. commentUrl builds the address of a single
 * comment. Bodies and queries are ordered maps that go through the base class's post, put, get and
 * delete, with the reply read into the requested class.
 */
package com.nd.sdf.activity.dao.http.comments;

import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.dao.http.ActHttpDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * comments: POST {object, object_id, content}, PUT/GET/DELETE comments/{id}, GET comments?object=..
 */
public class ActCommentHttpDao extends ActHttpDao implements IActCommentHttpDao {

    /**
     * A single comment's address is the comment prefix, the separator and the id, passed through
     * url().
     */
    private String commentUrl(String commentId) {
        return url(ActUrlRequestConst.UrlPreComment + ActUrlRequestConst.URL_SEPERATOR + commentId);
    }

    @Override
    public <T> T addComment(Class<T> coreClass, String objectUrl, String objectId, String target) throws DaoException {
        // target is the comment text, while objectUrl and objectId name what is being commented
        // on.
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put(ActUrlRequestConst.COMMENT_PARAM_OBJECT, objectUrl);
        body.put(ActUrlRequestConst.COMMENT_PARAM_OBJECT_ID, objectId);
        body.put(ActUrlRequestConst.COMMENT_PARAM_CONTENT, target);
        return post(url(ActUrlRequestConst.UrlPreComment), body, null, coreClass);
    }

    @Override
    public <T> T modifyComment(Class<T> coreClass, String commentId, String target) throws DaoException {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        // Only the content is sent, so the edit cannot move the comment to another object.
        body.put(ActUrlRequestConst.COMMENT_PARAM_CONTENT, target);
        return put(commentUrl(commentId), body, null, coreClass);
    }

    @Override
    public boolean deleteComment(String commentId) throws DaoException {
        // The reply is read as a String and dropped. true comes back whenever delete returns
        // without throwing; a failure reaches the caller as DaoException.
        delete(commentUrl(commentId), null, String.class);
        return true;
    }

    @Override
    public <T> T getCommentDetail(Class<T> coreClass, String commentId) throws DaoException {
        return get(commentUrl(commentId), null, coreClass);
    }

    @Override
    public <T> T getComments(Class<T> coreClass, String objectUrl, String objectId, int offset, int limit)
            throws DaoException {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(ActUrlRequestConst.COMMENT_PARAM_OBJECT, objectUrl);
        params.put(ActUrlRequestConst.COMMENT_PARAM_OBJECT_ID, objectId);
        params.put(ActUrlRequestConst.OFFSET, offset);
        params.put(ActUrlRequestConst.LIMIT, limit);
        // The query is built first and then passed to url(), so object, object id, offset and
        // limit travel in the query string in that order.
        return get(url(query(ActUrlRequestConst.UrlPreComment, params)), null, coreClass);
    }
}
