package com.nd.sdf.activity.dao.http;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * Base of the activity HTTP DAOs: request addresses are relative to the activity service base url
 * of ActSdkCfg.
 */
public class ActHttpDao extends RestDao<Object> {

    @Override
    protected String getResourceUri() {
        return ActSdkCfg.getInstance().getBaseUrl();
    }

    /** The absolute address of a path below the service, e.g. "activities/12". */
    protected String url(String path) {
        return getResourceUri() + path;
    }

    protected ClientResource resource(String path) {
        return new ClientResource(url(path));
    }

    /** path?key=value&... with the non-null values of the map (values encoded). */
    protected static String query(String path, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(path);
        String sep = path.contains(ActUrlRequestConst.URL_QUESTION_MARK) ? ActUrlRequestConst.URL_AND : ActUrlRequestConst.URL_QUESTION_MARK;
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                try {
                    sb.append(sep).append(e.getKey()).append(ActUrlRequestConst.URL_EQUAL_SIGN)
                            .append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException ex) {
                    throw new IllegalStateException(ex);
                }
                sep = ActUrlRequestConst.URL_AND;
            }
        }
        return sb.toString();
    }

    protected static DaoException toDao(Exception e) {
        if (e instanceof DaoException) {
            return (DaoException) e;
        }
        return new DaoException(0, String.valueOf(e));
    }
}
