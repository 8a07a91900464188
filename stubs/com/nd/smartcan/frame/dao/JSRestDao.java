// Stand-in for the smartcan frame JSRestDao: the REST DAO behind the JS bridge. Takes the uri, an
// optional object id (appended as a path segment), the params as a JSON object text (filling the
// ${name} placeholders) and the body as JSON text (sent as it is); returns the raw answer text.
package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSRestDao {

    private static final int LOCAL_ERROR_CODE = RestSupport.LOCAL_ERROR_CODE;

    public String get(String uri, String objId, String param) throws DaoException {
        return RestSupport.send(RestSupport.GET, withId(uri, objId), null, toMap(param));
    }

    public String post(String uri, String param, String data) throws DaoException {
        return RestSupport.send(RestSupport.POST, uri, emptyToNull(data), toMap(param));
    }

    public String put(String uri, String objId, String param, String data) throws DaoException {
        return RestSupport.send(RestSupport.PUT, withId(uri, objId), emptyToNull(data), toMap(param));
    }

    public String patch(String uri, String objId, String param, String data) throws DaoException {
        return RestSupport.send(RestSupport.PATCH, withId(uri, objId), emptyToNull(data), toMap(param));
    }

    public String delete(String uri, String objId, String param) throws DaoException {
        return RestSupport.send(RestSupport.DELETE, withId(uri, objId), null, toMap(param));
    }

    private static String withId(String uri, String objId) {
        if (uri == null || TextUtils.isEmpty(objId)) {
            return uri;
        }
        return uri.endsWith("/") ? uri + objId : uri + "/" + objId;
    }

    /**
     * The body text is sent as it is.
     */
    private static String emptyToNull(String data) {
        return TextUtils.isEmpty(data) ? null : data;
    }

    private static Map<String, Object> toMap(String json) throws DaoException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = obj.get(key);
                map.put(key, value == JSONObject.NULL ? null : value);
            }
            return map;
        } catch (JSONException e) {
            throw new DaoException(LOCAL_ERROR_CODE, "not a json object: " + json);
        }
    }
}
