/*
 * Forwards every call to baseDao through doRequest, so a subclass that overrides doRequest alone
 * also changes doGet and doPost.
 */
package com.nd.sdp.star.starmodule.dao;

import java.util.Map;

/**
 * A StarHttpDao over another one: every call goes through doRequest, which subclasses refine.
 */
public class StarHttpDaoWrapper implements StarHttpDao {

    /**
     * Must be non-null for any request to succeed; it is never checked.
     */
    private final StarHttpDao baseDao;

    public StarHttpDaoWrapper(StarHttpDao baseDao) {
        this.baseDao = baseDao;
    }

    @Override
    public <T> T doRequest(RequestType requestType, String uri, Object postObj, Map<String, Object> params,
                           Class<? extends T> returnCls) throws Exception {
        return baseDao.doRequest(requestType, uri, postObj, params, returnCls);
    }

    @Override
    public <T> T doGet(String uri, Map<String, Object> params, Class<? extends T> returnCls) throws Exception {
        // Routed through this class's doRequest rather than baseDao.doGet, so overrides of
        // doRequest apply here too.
        return doRequest(RequestType.GET, uri, null, params, returnCls);
    }

    @Override
    public <T> T doPost(String uri, Object postObj, Map<String, Object> params, Class<? extends T> returnCls)
            throws Exception {
        return doRequest(RequestType.POST, uri, postObj, params, returnCls);
    }
}
