// Stand-in for the smartcan frame RestDao: base of the app's REST DAOs. Each call binds the
// ${name} placeholders of the url (from the call's param map, then GlobalHttpConfig), sends the
// request with JSON through core.restful.ClientResource and maps the JSON answer with Jackson.
// Request failures come back as DaoException carrying the status and the server's error info.
package com.nd.smartcan.frame.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class RestDao<T> {

    /** Local error code for failures that happen before or after the request itself. */
    protected static final int LOCAL_ERROR_CODE = RestSupport.LOCAL_ERROR_CODE;

    private static final int GET = RestSupport.GET;
    private static final int POST = RestSupport.POST;
    private static final int PUT = RestSupport.PUT;
    private static final int PATCH = RestSupport.PATCH;
    private static final int DELETE = RestSupport.DELETE;

    /**
     * Base uri of the resource; may hold ${name} placeholders.
     */
    protected abstract String getResourceUri();

    /**
     * True when the answers depend on the app language (sent as Accept-Language with every
     * request); CacheDao then keeps them per language.
     */
    protected boolean isLanguageSensitive() {
        return false;
    }

    // ------------------------------------------------------------------ GET

    public <R> R get(String uri, Map<String, Object> param, Class<R> returnClass) throws DaoException {
        return RestSupport.toObject(RestSupport.send(GET, uri, null, param), returnClass);
    }

    protected <R> R get(String uri, Map<String, Object> param, TypeReference<R> typeReference) throws DaoException {
        return RestSupport.toObject(RestSupport.send(GET, uri, null, param), typeReference);
    }

    /**
     * GET of the resource uri, mapped onto the DAO's entity type.
     */
    public T get(Map<String, Object> param) throws DaoException {
        return RestSupport.toObject(RestSupport.send(GET, getResourceUri(), null, param), getEntityType());
    }

    // ------------------------------------------------------------------ POST

    public <R> R post(String uri, Object data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
        return RestSupport.toObject(RestSupport.send(POST, uri, data, param), returnClass);
    }

    public <R> R post(String uri, Object data, Map<String, Object> param, TypeReference<R> typeReference)
            throws DaoException {
        return RestSupport.toObject(RestSupport.send(POST, uri, data, param), typeReference);
    }

    /**
     * POST of the entity to the resource uri.
     */
    public <R> R post(T data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
        return RestSupport.toObject(RestSupport.send(POST, getResourceUri(), data, param), returnClass);
    }

    // ------------------------------------------------------------------ PUT

    public <R> R put(String uri, Object data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
        return RestSupport.toObject(RestSupport.send(PUT, uri, data, param), returnClass);
    }

    public <R> R put(String uri, Object data, Map<String, Object> param, TypeReference<R> typeReference)
            throws DaoException {
        return RestSupport.toObject(RestSupport.send(PUT, uri, data, param), typeReference);
    }

    // ------------------------------------------------------------------ PATCH

    public <R> R patch(String uri, Object data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
        return RestSupport.toObject(RestSupport.send(PATCH, uri, data, param), returnClass);
    }

    public <R> R patch(String uri, Object data, Map<String, Object> param, TypeReference<R> typeReference)
            throws DaoException {
        return RestSupport.toObject(RestSupport.send(PATCH, uri, data, param), typeReference);
    }

    /**
     * PATCH of the resource uri, answer mapped onto the entity type.
     */
    public T patch(Object data, Map<String, Object> param) throws DaoException {
        return RestSupport.toObject(RestSupport.send(PATCH, getResourceUri(), data, param), getEntityType());
    }

    // ------------------------------------------------------------------ DELETE

    public <R> R delete(String uri, Map<String, Object> param, Class<R> returnClass) throws DaoException {
        return RestSupport.toObject(RestSupport.send(DELETE, uri, null, param), returnClass);
    }

    public <R> R delete(String uri, Map<String, Object> param, TypeReference<R> typeReference) throws DaoException {
        return RestSupport.toObject(RestSupport.send(DELETE, uri, null, param), typeReference);
    }

    /**
     * DELETE of the resource uri, answer mapped onto the entity type.
     */
    public T delete(Map<String, Object> param) throws DaoException {
        return RestSupport.toObject(RestSupport.send(DELETE, getResourceUri(), null, param), getEntityType());
    }

    /**
     * The T of the subclass declaration, e.g. Session for {@code extends RestDao<Session>}.
     */
    protected Type getEntityType() {
        Class<?> cls = getClass();
        while (cls != null && cls != Object.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && RestDao.class.isAssignableFrom((Class<?>) ((ParameterizedType) sup).getRawType())) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            cls = cls.getSuperclass();
        }
        return String.class;
    }
}
