package com.nd.android.weibo.dao.microblog;

import android.net.Uri;

import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weibo.util.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Requests to the microblog service, at the "MicroBlogUrl" address the component binds; the app
 * (organization) and its instance (virtual organization) go with each request when set.
 */
public class MicroblogRestDao extends RestDao<MicroblogBaseType> {
    private static final String BASE = "${MicroBlogUrl}";

    @Override
    protected String getResourceUri() {
        return BASE;
    }

    private static String url(String path, long appId, long instanceId) {
        return VirtualOrgHelper.addVirtualOrg(BASE + path, appId, instanceId);
    }

    /** A path segment or parameter value, encoded. */
    public static String enc(String value) {
        return Uri.encode(value == null ? "" : value);
    }

    public <R> R get(String path, long appId, long instanceId, Class<R> returnClass) throws DaoException {
        return get(url(path, appId, instanceId), null, returnClass);
    }

    public <R> R post(String path, Object data, long appId, long instanceId, Class<R> returnClass) throws DaoException {
        return post(url(path, appId, instanceId), data, null, returnClass);
    }

    public <R> R put(String path, Object data, long appId, long instanceId, Class<R> returnClass) throws DaoException {
        return put(url(path, appId, instanceId), data, null, returnClass);
    }

    public <R> R delete(String path, long appId, long instanceId, Class<R> returnClass) throws DaoException {
        return delete(url(path, appId, instanceId), null, returnClass);
    }
}
