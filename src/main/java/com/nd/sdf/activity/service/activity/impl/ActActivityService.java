/*
 * Serves the activity calls: the four remote queries pass their arguments unchanged to the HTTP
 * DAO from ActDaoFactory and return its result. The cache calls keep one JSON string per list and
 * uid in a private preferences file. Each key is a prefix plus the uid, so a user's all-activities
 * list and own list never share an entry. Reads and writes go through read and write, which print
 * a stack trace on failure instead of throwing.
 */
package com.nd.sdf.activity.service.activity.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdf.activity.dao.ActDaoFactory;
import com.nd.sdf.activity.module.activity.ActResultGetActs;
import com.nd.sdf.activity.service.activity.IActActivityService;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;

/**
 * Remote calls go to the activity HTTP DAO; the first list pages are cached per user (one for all
 * activities, one for the user's own) as JSON in the app's preferences.
 */
public class ActActivityService implements IActActivityService {

    private static final String CACHE_FILE = "act_activity_cache";
    /**
     * With uid "42" the keys are "acts_42" and "my_acts_42".
     */
    private static final String KEY_ACTS = "acts_";
    private static final String KEY_MY_ACTS = "my_acts_";
    /**
     * One shared mapper converts ActResultGetActs to and from JSON text for every read and write.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Override
    public <T> T getActivities(Class<T> coreClass, int offset, int limit, Map<String, String> searchKey,
                               String scopeId, String scopeType) throws ResourceException {
        return ActDaoFactory.getInstance().getActActivityHttpDao().getActivities(coreClass, offset, limit, searchKey,
                scopeId, scopeType);
    }

    @Override
    public <T> T getMyActivities(Class<T> coreClass, int offset, int limit, long uid, Map<String, String> searchKey)
            throws ResourceException {
        return ActDaoFactory.getInstance().getActActivityHttpDao().getMyActivities(coreClass, offset, limit, uid, searchKey);
    }

    @Override
    public <T> T getActivityDetail(Class<T> coreClass, String activityId) throws ResourceException {
        return ActDaoFactory.getInstance().getActActivityHttpDao().getActivityDetail(coreClass, activityId);
    }

    @Override
    public <T> T getActivityUsers(Class<T> coreClass, String activityId, int offset, int limit, String order)
            throws ResourceException {
        return ActDaoFactory.getInstance().getActActivityHttpDao().getActivityUsers(coreClass, activityId, offset, limit, order);
    }

    private static SharedPreferences prefs() {
        return AppContextUtils.getContext().getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns null both when the key was never stored and when the stored text fails to parse, so
     * callers cannot tell the two cases apart.
     */
    private static ActResultGetActs read(String key) {
        String text = prefs().getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return JSON.readValue(text, ActResultGetActs.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null list is ignored, so saving null leaves the previous cache in place; only the clear
     * calls remove an entry.
     */
    private static void write(String key, ActResultGetActs acts) {
        if (acts == null) {
            return;
        }
        try {
            // commit blocks until the preferences are written; if serialization throws, nothing is
            // stored and the old entry stays.
            prefs().edit().putString(key, JSON.writeValueAsString(acts)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ActResultGetActs getCacheActivities(String uid) {
        return read(KEY_ACTS + uid);
    }

    @Override
    public void saveActivities(ActResultGetActs acts, String uid) {
        write(KEY_ACTS + uid, acts);
    }

    @Override
    public void clearCurrentUserCacheActivities(String uid) {
        // Removes only this uid's all-activities entry; the own-activities entry stays.
        prefs().edit().remove(KEY_ACTS + uid).commit();
    }

    @Override
    public ActResultGetActs getCacheMyActivities(String uid) {
        return read(KEY_MY_ACTS + uid);
    }

    @Override
    public void saveMyActivities(ActResultGetActs acts, String uid) {
        write(KEY_MY_ACTS + uid, acts);
    }

    @Override
    public void clearCurrentUserCacheMyActivities(String uid) {
        prefs().edit().remove(KEY_MY_ACTS + uid).commit();
    }
}
