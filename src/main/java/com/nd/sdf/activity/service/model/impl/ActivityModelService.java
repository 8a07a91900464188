/*
 * Provides the default activity model through one ActivityModelDao held for the life of the
 * service, and returns a new ActivityModelCacheDao built for a given user id on each request.
 */
package com.nd.sdf.activity.service.model.impl;

import com.nd.sdf.activity.dao.http.Model.ActivityModelCacheDao;
import com.nd.sdf.activity.dao.http.Model.ActivityModelDao;
import com.nd.sdf.activity.module.model.ActivityModel;
import com.nd.sdf.activity.service.model.IActivityModelService;
import com.nd.smartcan.frame.exception.DaoException;

public class ActivityModelService implements IActivityModelService {

    private ActivityModelDao mDao = new ActivityModelDao();


    @Override
    public ActivityModel getDefaultActivityModel() throws DaoException {
        return mDao.getDefaultActivityModel();
    }

    @Override
    public ActivityModelCacheDao getActivityModelCacheDao(String userId) {
        // A new instance is built on every call, so this service shares nothing between calls.
        return new ActivityModelCacheDao(userId);
    }



}
