/*
 * Declares model calls: read the default activity model, and get a model cache DAO for a given
 * user id.
 */
package com.nd.sdf.activity.service.model;

import com.nd.sdf.activity.dao.http.Model.ActivityModelCacheDao;
import com.nd.sdf.activity.module.model.ActivityModel;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Activity models (the forms activities are created with).
 */
public interface IActivityModelService {

    ActivityModel getDefaultActivityModel() throws DaoException;

    ActivityModelCacheDao getActivityModelCacheDao(String userId);
}
