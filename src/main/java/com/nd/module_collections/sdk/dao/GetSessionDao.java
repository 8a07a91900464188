/*
 * Fetches a Session through a REST DAO whose resource address is the configured base URL followed
 * by /session.
 */
package com.nd.module_collections.sdk.dao;

import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.module_collections.sdk.bean.Session;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * 获取网盘Session
 *
 */
public class GetSessionDao extends RestDao<Session> {
    @Override
    protected String getResourceUri() {
        return CollectionsConfig.INSTANCE.getBaseUrl() + "/session";
    }
}
