/*
 * Sends activity invitation requests: sending one for an activity, approving or cancelling one by
 * id, and listing those a user sent or received. inviteUrl builds a single invitation's address.
 * Approve and cancel return the raw reply text; the other calls read the reply into the requested
 * class.
 */
package com.nd.sdf.activity.dao.http.invitations;

import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.dao.http.ActHttpDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * activityInvitations: POST {activity_id, receiver, expired_at}, PUT {id}/approve {status},
 * DELETE {id}, GET ?sender= / ?receiver=.
 */
public class ActInvitationsHttpDao extends ActHttpDao implements IActInvitationsHttpDao {

    private String inviteUrl(String id) {
        return url(ActUrlRequestConst.ACTIVITY_INVITATIONS + ActUrlRequestConst.URL_SEPERATOR + id);
    }

    @Override
    public <T> T sendActInvite(Class<T> coreClass, String invitesStr, String actId, String expire) throws DaoException {
        // invitesStr goes into the receiver field unchanged, and expire is sent as the caller's
        // string.
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put(ActUrlRequestConst.ACTIVITY_ID, actId);
        body.put(ActUrlRequestConst.RECEIVER, invitesStr);
        body.put(ActUrlRequestConst.EXPIRED_AT, expire);
        return post(url(ActUrlRequestConst.ACTIVITY_INVITATIONS), body, null, coreClass);
    }

    @Override
    public String approveActInvite(String actInviteId, int status) throws DaoException {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put(ActUrlRequestConst.STATUS, status);
        // The approve path is the invitation address plus the separator and the approve segment.
        // status is the only body field.
        return put(inviteUrl(actInviteId) + ActUrlRequestConst.URL_SEPERATOR + ActUrlRequestConst.APPROVE, body, null,
                String.class);
    }

    @Override
    public String cancelActInvite(String actId) throws DaoException {
        // DELETE on the single-invitation address built from the id passed in; the reply is
        // returned as text.
        return delete(inviteUrl(actId), null, String.class);
    }

    @Override
    public <T> T getSendActInviteList(Class<T> coreClass, String fromUserId) throws DaoException {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(ActUrlRequestConst.SENDER, fromUserId);
        return get(url(query(ActUrlRequestConst.ACTIVITY_INVITATIONS, params)), null, coreClass);
    }

    @Override
    public <T> T getReceiveActInviteList(Class<T> coreClass, String toUserId) throws DaoException {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Both lists use the same address and differ only in the query key: sender for sent
        // invitations, receiver for received ones.
        params.put(ActUrlRequestConst.RECEIVER, toUserId);
        return get(url(query(ActUrlRequestConst.ACTIVITY_INVITATIONS, params)), null, coreClass);
    }
}
