package com.nd.sdf.activity.service.invitations.impl;

import com.nd.sdf.activity.dao.ActDaoFactory;
import com.nd.sdf.activity.dao.http.invitations.IActInvitationsHttpDao;
import com.nd.sdf.activity.service.invitations.IActInvitationsService;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Invitation calls forwarded to the invitations HTTP DAO, fetched from the factory on each call.
 */
public class ActInvitationsService implements IActInvitationsService {

    private IActInvitationsHttpDao getActInvitationsHttpDao() {
        return ActDaoFactory.getInstance().getActInvitationsHttpDao();
    }
    /**
     * 发送邀请
     * @param coreClass
     * @param actId	活动Id
     * @param invitesStr	受邀人Uid
     * @param expire	过期时间
     * @return
     * @throws DaoException
     */

    @Override
    public <T> T sendActInvite(Class<T> coreClass, String invitesStr, String actId, String expire) throws DaoException {
        // The signature takes invitesStr before actId, unlike the javadoc order above; the DAO
        // receives them in the signature order.
        return getActInvitationsHttpDao().sendActInvite(coreClass ,invitesStr ,actId ,expire);
    }

    /**
     * 确认邀请
     * @param actInviteId 	邀请ID
     * @param status         邀请状态
     * @return
     * @throws DaoException
     */
    @Override
    public String approveActInvite(String actInviteId, int status) throws DaoException {
        // status is passed through as an int with no validation here.
        return getActInvitationsHttpDao().approveActInvite(actInviteId ,status);
    }

    /**
     * 取消邀请
     * @param actId 	        邀请ID
     * @return
     * @throws DaoException
     */
    @Override
    public String cancelActInvite(String actId) throws DaoException {
        // The parameter is named actId, though the javadoc calls it the invitation id; the value
        // goes to the DAO as given.
        return getActInvitationsHttpDao().cancelActInvite(actId);
    }

    /**
     * 获取发送的邀请列表
     * @param coreClass
     * @param fromUserId	邀请人uid
     * @return
     * @throws DaoException
     */
    @Override
    public <T> T getSendActInviteList(Class<T> coreClass, String fromUserId) throws DaoException {
        // The sent list filters by inviter uid; the received list below filters by invitee uid.
        return getActInvitationsHttpDao().getSendActInviteList(coreClass ,fromUserId);
    }

    /**
     * 获取收到的邀请列表
     * @param coreClass
     * @param toUserId	受邀人uid
     * @return
     * @throws DaoException
     */
    @Override
    public <T> T getReceiveActInviteList(Class<T> coreClass, String toUserId) throws DaoException {
        return getActInvitationsHttpDao().getReceiveActInviteList(coreClass ,toUserId);
    }
}
