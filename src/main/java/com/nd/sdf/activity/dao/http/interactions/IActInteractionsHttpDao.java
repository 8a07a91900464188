package com.nd.sdf.activity.dao.http.interactions;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * Contract for interaction requests keyed by an action name: add, remove, list users and list
 * objects.
 */
public interface IActInteractionsHttpDao {

    /**
     * Returns the reply as raw text rather than a mapped object.
     */
    String addInteractions(String action, String object, String objectId) throws DaoException;

    String deleteInteractions(String action, String object, String objectId) throws DaoException;

    <T> T getInteractionsUserList(Class<T> coreClass, String action, String object, String objectId) throws DaoException;

    <T> T getInteractionsObjectList(Class<T> coreClass, String action, String object) throws DaoException;
}
