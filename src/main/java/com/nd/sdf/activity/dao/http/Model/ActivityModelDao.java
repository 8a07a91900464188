/*
 * Fetches the default activity model with one GET and maps the reply onto ActivityModel.
 */
package com.nd.sdf.activity.dao.http.Model;

import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.dao.http.ActHttpDao;
import com.nd.sdf.activity.module.model.ActivityModel;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * GET models/default: the model new activities are created with.
 */
public class ActivityModelDao extends ActHttpDao {

    public ActivityModel getDefaultActivityModel() throws DaoException {
        // Only the relative models path is built here and handed to url(); the cache DAO above
        // adds the SDK base URL itself.
        return get(url(ActUrlRequestConst.MODELS_URL + ActUrlRequestConst.URL_SEPERATOR + "default"), null,
                ActivityModel.class);
    }
}
