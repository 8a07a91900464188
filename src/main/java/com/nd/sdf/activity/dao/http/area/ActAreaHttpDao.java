/*
 * Requests the areas under one parent, sending the parent id and the client's version as query
 * parameters and reading the reply into the caller's class.
 */
package com.nd.sdf.activity.dao.http.area;

import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.dao.http.ActHttpDao;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET areas?parent_id=..&client_version=.. ; cacheFirst is decided by the caller (the service
 * keeps the local copy).
 */
public class ActAreaHttpDao extends ActHttpDao implements IActAreaHttpDao {

    @Override
    public <T> T getAreas(Class<T> coreClass, boolean cacheFirst, String parentId, long clientVersion)
            throws ResourceException {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("parent_id", parentId);
        // client_version is the long passed in. parent_id goes in as given, including null,
        // because the map accepts it.
        params.put("client_version", clientVersion);
        return resource(query(ActUrlRequestConst.UrlAreas, params)).get(coreClass);
    }
}
