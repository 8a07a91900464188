/*
 * Gives CacheDao the address of the default activity model. The user id passed to the constructor
 * is only kept and handed back by getUserId; it is not part of the address.
 */
package com.nd.sdf.activity.dao.http.Model;

import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.module.model.ActivityModel;
import com.nd.smartcan.frame.dao.CacheDao;

/**
 * The default activity model, cached per user by the frame's CacheDao.
 */
public class ActivityModelCacheDao extends CacheDao<ActivityModel> {

    private final String mUserId;

    public ActivityModelCacheDao(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    @Override
    protected String getResourceUri() {
        // The base URL is read from ActSdkCfg on every call, so a changed base takes effect on the
        // next load.
        return com.nd.sdf.activity.ActSdkCfg.getInstance().getBaseUrl() + ActUrlRequestConst.MODELS_URL
                + ActUrlRequestConst.URL_SEPERATOR + "default";
    }
}
