package com.nd.sdf.activity.service.apply;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Applications to join activities.
 */
public interface IActApplyService {

    /** Applies the current user for the activity; description is the applicant's note (may be null). */
    <T> T applyActivity(Class<T> coreClass, String activityId, String description) throws ResourceException;
}
