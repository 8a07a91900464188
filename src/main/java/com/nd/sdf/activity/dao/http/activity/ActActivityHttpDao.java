/*
 * Builds the paths and query maps for the activity list, one user's activities, one activity's
 * detail and its participants. Each call reads the reply into the class the caller passes. Every
 * request goes through resource(...).get, so failures reach the caller as ResourceException. Paged
 * calls send offset and limit; the detail call sends no query.
 */
package com.nd.sdf.activity.dao.http.activity;

import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.dao.http.ActHttpDao;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activity requests: GET activities, users/{uid}/activities, activities/{id},
 * activities/{id}/users.
 */
public class ActActivityHttpDao extends ActHttpDao {

    public <T> T getActivities(Class<T> coreClass, int offset, int limit, Map<String, String> searchKey,
                               String scopeId, String scopeType) throws ResourceException {
        // A LinkedHashMap keeps the parameters in insertion order: offset, limit, scope id, scope
        // type, then any search keys.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(ActUrlRequestConst.OFFSET, offset);
        params.put(ActUrlRequestConst.LIMIT, limit);
        params.put(ActUrlRequestConst.PARAM_GETACTS.SCOPE_ID, scopeId);
        params.put(ActUrlRequestConst.PARAM_GETACTS.SCOPE_TYPE, scopeType);
        // Search keys are put last, so a key equal to offset, limit or a scope key replaces the
        // value put above. A null map adds nothing.
        if (searchKey != null) {
            params.putAll(searchKey);
        }
        return resource(query(ActUrlRequestConst.UrlGetActList, params)).get(coreClass);
    }

    public <T> T getMyActivities(Class<T> coreClass, int offset, int limit, long uid, Map<String, String> searchKey)
            throws ResourceException {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(ActUrlRequestConst.OFFSET, offset);
        params.put(ActUrlRequestConst.LIMIT, limit);
        if (searchKey != null) {
            params.putAll(searchKey);
        }
        // With uid 42 the path is UrlUsers + separator + 42 + separator + UrlGetActList, which
        // scopes the list to that user. No scope id or scope type is sent.
        String path = ActUrlRequestConst.UrlUsers + ActUrlRequestConst.URL_SEPERATOR + uid
                + ActUrlRequestConst.URL_SEPERATOR + ActUrlRequestConst.UrlGetActList;
        return resource(query(path, params)).get(coreClass);
    }

    public <T> T getActivityDetail(Class<T> coreClass, String activityId) throws ResourceException {
        // The detail path is the list segment plus separator and the activity id, with no query
        // parameters.
        return resource(ActUrlRequestConst.UrlGetActList + ActUrlRequestConst.URL_SEPERATOR + activityId).get(coreClass);
    }

    public <T> T getActivityUsers(Class<T> coreClass, String activityId, int offset, int limit, String order)
            throws ResourceException {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(ActUrlRequestConst.OFFSET, offset);
        params.put(ActUrlRequestConst.LIMIT, limit);
        params.put(ActUrlRequestConst.ORDER_BY, order);
        // URL_ACTIVITY_PARTAKE_USER is a format string whose placeholder takes the activity id.
        // The order value goes in as given, and a null order is still put into the map.
        return resource(query(String.format(ActUrlRequestConst.URL_ACTIVITY_PARTAKE_USER, activityId), params))
                .get(coreClass);
    }
}
