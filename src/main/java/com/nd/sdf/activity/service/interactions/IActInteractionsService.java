/*
 * Declares interaction calls keyed by an action name and an object type with an id: add, remove,
 * and list users or objects.
 */
package com.nd.sdf.activity.service.interactions;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * Likes (interactions) on objects of the activity service.
 */
public interface IActInteractionsService {

    /**
     * Add and delete give back the service's reply as a string.
     */
    String addInteractions(String action, String object, String objectId) throws DaoException;

    String deleteInteractions(String action, String object, String objectId) throws DaoException;

    <T> T getInteractionsUserList(Class<T> coreClass, String action, String object, String objectId) throws DaoException;

    <T> T getInteractionsObjectList(Class<T> coreClass, String action, String object) throws DaoException;
}
