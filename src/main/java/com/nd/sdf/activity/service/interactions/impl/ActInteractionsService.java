package com.nd.sdf.activity.service.interactions.impl;

import com.nd.sdf.activity.dao.ActDaoFactory;
import com.nd.sdf.activity.dao.http.interactions.IActInteractionsHttpDao;
import com.nd.sdf.activity.service.interactions.IActInteractionsService;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Like and unlike calls forwarded to the interactions HTTP DAO, resolved from the factory each
 * time.
 */
public class ActInteractionsService implements IActInteractionsService {

    private IActInteractionsHttpDao getActInteractionsHttpDao() {
        return ActDaoFactory.getInstance().getActInteractionsHttpDao();
    }
    /**
     * 点赞
     * @param action
     * @param object
     * @param objectId
     * @return
     * @throws DaoException
     */

    @Override
    public String addInteractions(String action, String object, String objectId) throws DaoException {
        // action, object and objectId are passed in this order; the returned string is the DAO's
        // response as is.
        return getActInteractionsHttpDao().addInteractions(action ,object ,objectId);
    }

    /**
     * 取消赞
     * @param action
     * @param object
     * @param objectId
     * @return
     * @throws DaoException
     */
    @Override
    public String deleteInteractions(String action, String object, String objectId) throws DaoException {
        // Takes the same three keys as addInteractions, so the same values identify the like being
        // removed.
        return getActInteractionsHttpDao().deleteInteractions(action ,object ,objectId);
    }

    /**
     * 获取赞的用户列表
     * @param coreClass
     * @param action
     * @param object
     * @param objectId
     * @param <T>
     * @return
     * @throws DaoException
     */
    @Override
    public <T> T getInteractionsUserList(Class<T> coreClass, String action, String object, String objectId) throws DaoException {
        // Lists users for one object; getInteractionsObjectList below filters by action and object
        // only, with no id.
        return getActInteractionsHttpDao().getInteractionsUserList(coreClass ,action ,object ,objectId);
    }

    /**
     * 获取赞的内容
     * @param coreClass
     * @param action
     * @param object
     * @param <T>
     * @return
     * @throws DaoException
     */
    @Override
    public <T> T getInteractionsObjectList(Class<T> coreClass, String action, String object) throws DaoException {
        return getActInteractionsHttpDao().getInteractionsObjectList(coreClass ,action ,object);
    }
}
