/*
 * REST data-access object for the session resource, whose URI is the configured mall base URL
 * followed by "/session".
 */
package com.nd.module_emotionmall.sdk.dao;

import com.nd.module_emotionmall.sdk.EmotionMallConfig;
import com.nd.module_emotionmall.sdk.bean.Session;
import com.nd.smartcan.frame.dao.RestDao;

public class GetSessionDao extends RestDao<Session> {
    @Override
    protected String getResourceUri() {
        return EmotionMallConfig.INSTANCE.getBaseUrl() + "/session";
    }
}
