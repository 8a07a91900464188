/*
 * Sends interaction requests under a per-action path: adding or removing an action on an object,
 * listing the users who did it, and listing the objects it was done on. target builds the object
 * and object-id pair used as body or query, and actionUrl gives the action's address.
 */
package com.nd.sdf.activity.dao.http.interactions;

import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.dao.http.ActHttpDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * interactions/{action}: POST/DELETE {object, object_id}; GET users of an object, GET objects.
 */
public class ActInteractionsHttpDao extends ActHttpDao implements IActInteractionsHttpDao {

    /**
     * Insertion order keeps object before object id. A null objectId is still put into the map.
     */
    private static Map<String, Object> target(String object, String objectId) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(ActUrlRequestConst.COMMENT_PARAM_OBJECT, object);
        m.put(ActUrlRequestConst.COMMENT_PARAM_OBJECT_ID, objectId);
        return m;
    }

    private String actionUrl(String action) {
        return url(ActUrlRequestConst.UrlPreInteractions + ActUrlRequestConst.URL_SEPERATOR + action);
    }

    @Override
    public String addInteractions(String action, String object, String objectId) throws DaoException {
        // Add sends the pair as the POST body, while delete below puts the same pair in the query
        // string.
        return post(actionUrl(action), target(object, objectId), null, String.class);
    }

    @Override
    public String deleteInteractions(String action, String object, String objectId) throws DaoException {
        return delete(url(query(ActUrlRequestConst.UrlPreInteractions + ActUrlRequestConst.URL_SEPERATOR + action,
                target(object, objectId))), null, String.class);
    }

    @Override
    public <T> T getInteractionsUserList(Class<T> coreClass, String action, String object, String objectId)
            throws DaoException {
        // The user-list path appends the separator and the users segment after the action.
        return get(url(query(ActUrlRequestConst.UrlPreInteractions + ActUrlRequestConst.URL_SEPERATOR + action
                + ActUrlRequestConst.URL_SEPERATOR + ActUrlRequestConst.UrlUsers, target(object, objectId))), null, coreClass);
    }

    @Override
    public <T> T getInteractionsObjectList(Class<T> coreClass, String action, String object) throws DaoException {
        // A null object id is passed, so only the object kind goes in the query. How query()
        // encodes the null entry decides what is sent.
        return get(url(query(ActUrlRequestConst.UrlPreInteractions + ActUrlRequestConst.URL_SEPERATOR + action,
                target(object, null))), null, coreClass);
    }
}
