// Part of the RestDao stand-in: sends one request through core.restful.ClientResource and maps
// JSON answers with Jackson; shared by RestDao, JSRestDao and CacheDao.
package com.nd.smartcan.frame.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

final class RestSupport {

    static final int LOCAL_ERROR_CODE = 1000;

    static final int GET = 0;
    static final int POST = 1;
    static final int PUT = 2;
    static final int PATCH = 3;
    static final int DELETE = 4;

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

    private RestSupport() {
    }


    /**
     * Sends one request and returns the raw answer body.
     */
    static String send(int method, String uri, Object data, Map<String, Object> param) throws DaoException {
        if (uri == null || uri.trim().length() == 0) {
            throw new DaoException(LOCAL_ERROR_CODE, "uri is empty");
        }
        // ClientResource fills the ${name} placeholders from param, then from the global
        // arguments (GlobalHttpConfig).
        ClientResource cr = new ClientResource(uri);
        cr.bindArgument(param);
        if (data != null) {
            cr.addField(data);
        }
        try {
            switch (method) {
                case POST:
                    return cr.post();
                case PUT:
                    return cr.put();
                case PATCH:
                    return cr.patch();
                case DELETE:
                    return cr.delete();
                default:
                    return cr.get();
            }
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    static <R> R toObject(String json, Class<R> returnClass) throws DaoException {
        return toObject(json, returnClass == null ? null : MAPPER.getTypeFactory().constructType(returnClass));
    }

    static <R> R toObject(String json, TypeReference<R> typeReference) throws DaoException {
        return toObject(json, typeReference == null ? null : MAPPER.getTypeFactory().constructType(typeReference));
    }

    @SuppressWarnings("unchecked")
    static <R> R toObject(String json, Type type) throws DaoException {
        return toObject(json, type == null ? null : MAPPER.getTypeFactory().constructType(type));
    }

    @SuppressWarnings("unchecked")
    private static <R> R toObject(String json, JavaType type) throws DaoException {
        if (type == null || json == null) {
            return null;
        }
        if (type.getRawClass() == String.class) {
            return (R) json;
        }
        if (json.trim().length() == 0) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new DaoException(LOCAL_ERROR_CODE, "cannot read answer as " + type + ": " + e.getMessage());
        }
    }

    static ObjectMapper getMapper() {
        return MAPPER;
    }

}
