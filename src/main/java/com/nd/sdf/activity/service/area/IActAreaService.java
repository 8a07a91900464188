package com.nd.sdf.activity.service.area;

import com.nd.sdf.activity.module.area.ResultAreaList;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * Areas activities are filed under: from the service, and the local copy of them.
 */
public interface IActAreaService {

    <T> T getAreas(Class<T> coreClass, boolean cacheFirst, String parentId, long clientVersion) throws ResourceException;

    ResultAreaList getCacheAreas();

    void saveAreas(ResultAreaList data);

    void clearCacheAreas();
}
