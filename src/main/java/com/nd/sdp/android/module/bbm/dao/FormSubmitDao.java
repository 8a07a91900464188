/*
 * Adds request helpers to RestDao for sending an object as a request body or a file as a field.
 * Each helper builds a new ClientResource for the given URI, binds the param map as arguments,
 * attaches the payload, performs the call and converts the response. ResourceException is wrapped
 * in DaoException, so callers handle one exception type. The class stays abstract, leaving
 * getResourceUri to subclasses.
 */
package com.nd.sdp.android.module.bbm.dao;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ParamsType;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public abstract class FormSubmitDao<T> extends RestDao<T> {

    /**
     * Sends data as a JSON body with POST and lets ClientResource map the response straight to
     * returnClass.
     */
    protected <R> R postForm(final String uri, final Object data, final Map<String, Object> param, Class<R> returnClass)
            throws DaoException {
        final ClientResource cr = new ClientResource(uri);
        cr.setParamsType(ParamsType.JSON);
        cr.bindArgument(param);
        cr.addField(data);
        try {
            return cr.post(returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Same as the class-typed postForm but sends PUT, which the update calls use.
     */
    protected <R> R putForm(final String uri, final Object data, final Map<String, Object> param, Class<R> returnClass)
            throws DaoException {
        final ClientResource cr = new ClientResource(uri);
        cr.setParamsType(ParamsType.JSON);
        cr.bindArgument(param);
        cr.addField(data);
        try {
            return cr.put(returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Sends the fields form-encoded rather than as JSON. The raw response string is decoded with
     * the TypeReference, which keeps generic types that a plain Class cannot describe.
     */
    protected <R> R postForm(final String uri, final Object form, final Map<String, Object> param, final TypeReference<R> typeReference) throws DaoException {
        final ClientResource cr = new ClientResource(uri);
        cr.setParamsType(ParamsType.FORM);
        cr.bindArgument(param);
        cr.addField(form);
        try {
            final String json = cr.post();
            return jsonToObject(typeReference, json);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * No param map or params type is set here. An empty or null response body gives null instead
     * of a parse error, so callers must handle null.
     */
    protected <R> R postFile(final String uri, final String fileKey, final File file, final Class<R> returnClass) throws DaoException {
        final ClientResource cr = new ClientResource(uri);
        cr.addField(fileKey,file);
        try {
            final String str = cr.post();
            R result = null;
            if(!TextUtils.isEmpty(str)){
                result = ClientResourceUtils.stringToObj(str,returnClass);
            }
            return result;
        } catch (final ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Parses with the shared Jackson mapper. An IOException becomes a DaoException with code 0 and
     * the parser message, so JSON errors and network errors reach callers as the same type.
     */
    private <R> R jsonToObject(TypeReference<R> typeReference, final String json) throws DaoException {
        Logger.d(getClass(), "toObject start");
        try {
            final R r = Json2Std.getObectMapper().readValue(json, typeReference);
            Logger.d(getClass(), "toObject end");
            return r;
        } catch (final IOException e) {
            throw new DaoException(0, e.getMessage());
        }
    }
}
