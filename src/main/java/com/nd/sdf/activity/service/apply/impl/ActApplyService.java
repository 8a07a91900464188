/*
 * Posts a join application to the apply endpoint through resource(), which the class gets from
 * ActHttpDao. The activity id is always sent, and the note field is added only when it is not
 * null. The response is read as the caller's class.
 */
package com.nd.sdf.activity.service.apply.impl;

import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activity.dao.http.ActHttpDao;
import com.nd.sdf.activity.service.apply.IActApplyService;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * POST applications {activity_id, description}.
 */
public class ActApplyService extends ActHttpDao implements IActApplyService {

    @Override
    public <T> T applyActivity(Class<T> coreClass, String activityId, String description) throws ResourceException {
        ClientResource resource = resource(ActUrlRequestConst.Apply.URL_PRE);
        resource.addField(ActUrlRequestConst.ACTIVITY_ID, activityId);
        if (description != null) {
            resource.addField(ActUrlRequestConst.DESCRIPTION, description);
        }
        return resource.post(coreClass);
    }
}
