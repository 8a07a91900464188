/*
 * Declares the activity service. Four generic calls return the remote response as the caller's
 * class. Six calls read, store and clear two cached lists for each uid string: one for all
 * activities and one for the user's own.
 */
package com.nd.sdf.activity.service.activity;

import com.nd.sdf.activity.module.activity.ActResultGetActs;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * Activities: lists (all, a user's own), the detail, the participants, and the per-user cache of
 * the first list pages.
 */
public interface IActActivityService {

    <T> T getActivities(Class<T> coreClass, int offset, int limit, Map<String, String> searchKey,
                        String scopeId, String scopeType) throws ResourceException;

    <T> T getMyActivities(Class<T> coreClass, int offset, int limit, long uid, Map<String, String> searchKey)
            throws ResourceException;

    <T> T getActivityDetail(Class<T> coreClass, String activityId) throws ResourceException;

    <T> T getActivityUsers(Class<T> coreClass, String activityId, int offset, int limit, String order)
            throws ResourceException;

    /**
     * Read, save and clear reach the same all-activities entry only when they are given the same
     * uid.
     */
    ActResultGetActs getCacheActivities(String uid);

    void saveActivities(ActResultGetActs acts, String uid);

    void clearCurrentUserCacheActivities(String uid);

    /**
     * Read, save and clear of the user's own list also share one entry per uid, apart from the
     * all-activities entry.
     */
    ActResultGetActs getCacheMyActivities(String uid);

    void saveMyActivities(ActResultGetActs acts, String uid);

    void clearCurrentUserCacheMyActivities(String uid);
}
