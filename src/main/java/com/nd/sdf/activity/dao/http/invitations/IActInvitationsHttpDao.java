/*
 * Contract for invitation requests: send, approve with a status, cancel, and list by sender or by
 * receiver.
 */
package com.nd.sdf.activity.dao.http.invitations;

import com.nd.smartcan.frame.exception.DaoException;

public interface IActInvitationsHttpDao {

    <T> T sendActInvite(Class<T> coreClass, String invitesStr, String actId, String expire) throws DaoException;

    /**
     * Returns the raw reply text.
     */
    String approveActInvite(String actInviteId, int status) throws DaoException;

    String cancelActInvite(String actId) throws DaoException;

    <T> T getSendActInviteList(Class<T> coreClass, String fromUserId) throws DaoException;

    <T> T getReceiveActInviteList(Class<T> coreClass, String toUserId) throws DaoException;
}
