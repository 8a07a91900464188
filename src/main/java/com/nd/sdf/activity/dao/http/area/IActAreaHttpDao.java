/*
 * Contract for fetching the areas below a parent, returned as the requested class.
 */
package com.nd.sdf.activity.dao.http.area;

import com.nd.smartcan.core.restful.ResourceException;

public interface IActAreaHttpDao {

    <T> T getAreas(Class<T> coreClass, boolean cacheFirst, String parentId, long clientVersion) throws ResourceException;
}
