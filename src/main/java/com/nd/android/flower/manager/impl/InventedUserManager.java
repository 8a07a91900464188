/*
 * Supplies virtual-organization user counts and pages through a lazily created singleton sharing
 * one static FlowerInventedUserDao. The count is scoped to the current virtual organization id and
 * user id. The page of users comes from the current user's organization search.
 */
package com.nd.android.flower.manager.impl;

import com.nd.android.flower.manager.IFlowerUserManger;
import com.nd.android.flower.service.FlowerInventedUserDao;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class InventedUserManager implements IFlowerUserManger {
    
    private static InventedUserManager instance;
    private static FlowerInventedUserDao userDao;
    
    private InventedUserManager() {
        
    }
    
    /**
     * Synchronized so concurrent first calls create one instance; the DAO is recreated whenever it
     * is null.
     */
    public synchronized static InventedUserManager getInstance() {
        if(instance == null) {
            instance = new InventedUserManager();
        }
        if(userDao == null) {
            userDao = new FlowerInventedUserDao();
        }
        return instance;
    }
    
    @Override
    public int getUserAmount() throws DaoException {
        long vorgId = VORGManager.getInstance().getVOrganizationId();
        // Chains through the current user without null checks, so a logged-in user is required.
        long userId = UCManager.getInstance().getCurrentUser().getUser().getUid();
        int amount = userDao.getUserAmount(vorgId, userId);
        return amount;
    }
    
    @Override
    public List<User> getUsers(int offset, int rows) throws DaoException {        
        // The paging here is decided by FlowerInventedUserDao, which pages by rows.
        return userDao.getUsers(offset, rows);
    }

}
