/*
 * Supplies user counts and pages for the current user's own organization through a singleton
 * sharing one static FlowerUserDao. Each call first resolves the organization id from the
 * logged-in user, then hands it, with any paging arguments, to the DAO.
 */
package com.nd.android.flower.manager.impl;

import com.nd.android.flower.dao.FlowerUserDao;
import com.nd.android.flower.manager.IFlowerUserManger;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class NormalUserManager implements IFlowerUserManger {

    private static NormalUserManager instance;
    private static FlowerUserDao userDao;
    /**
     * Organization id from the latest lookup; 0 means not known.
     */
    long orgId;

    private NormalUserManager() {

    }

    /**
     * Synchronized so concurrent first calls share one instance; the static DAO is created on the
     * first call and again whenever it is null.
     */
    public synchronized static NormalUserManager getInstance() {
        if (instance == null) {
            instance = new NormalUserManager();
        }
        if (userDao == null) {
            userDao = new FlowerUserDao();
        }
        return instance;
    }

    @Override
    public int getUserAmount() throws DaoException {
        // A missing user or organization sends organization id 0 to the DAO instead of throwing
        // here.
        return userDao.getUserAmount(getOrgId());
    }

    @Override
    public List<User> getUsers(int offset, int rows) throws DaoException {
        return userDao.getUsers(getOrgId(), offset, rows);
    }
    
    private long getOrgId() throws DaoException {
        // Looked up from the current user each time, so a later login by a different user is seen.
        orgId = 0;
        // Each link of the current-user chain is null-checked in turn; if any is null the id stays
        // 0.
        if (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getUser() != null
                && UCManager.getInstance().getCurrentUser().getUser()
                        .getOrganization() != null) {

            orgId = UCManager.getInstance().getCurrentUser().getUser()
                    .getOrganization().getOrgId();
        }

        return orgId;
    }

}
