/*
 * Contract for counting users and fetching them by offset and row count; both may throw
 * DaoException.
 */
package com.nd.android.flower.manager;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IFlowerUserManger {
    
    int getUserAmount() throws DaoException;
    
    List<User> getUsers(int offset, int rows) throws DaoException;

}
