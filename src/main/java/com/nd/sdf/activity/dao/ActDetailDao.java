/*
 * Cached read of one activity by its id, giving an ActivityModule.
 */
package com.nd.sdf.activity.dao;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.smartcan.frame.dao.CacheDao;

/**
 * An activity's detail (GET activities/{id}), through the frame's cache.
 */
public class ActDetailDao<T> extends CacheDao<ActivityModule> {

    private final String mActId;

    public ActDetailDao(String actId) {
        mActId = actId;
    }

    @Override
    protected String getResourceUri() {
        // The address is built on every call from the current base url, so a change to the base
        // url applies to later requests. The id is appended as is, without encoding.
        return ActSdkCfg.getInstance().getBaseUrl() + ActUrlRequestConst.UrlGetActList + ActUrlRequestConst.URL_SEPERATOR
                + mActId;
    }
}
