/*
 * Fetches the cloud album session as a Session object through the RestDao base class, using the
 * resource address that getResourceUri builds.
 */
package com.nd.module_cloudalbum.sdk.dao;

import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * <p>获取云相册session
 */

public class GetSessionDao extends RestDao<Session> {

    public GetSessionDao() {
        super();
    }

    /**
     * Appends "/session" to the configured base URL, reading the base URL on every call.
     */
    @Override
    protected String getResourceUri() {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/session";
    }
}
