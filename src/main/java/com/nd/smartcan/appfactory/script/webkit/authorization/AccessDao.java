/*
 * Fetches the access-authority list as JSON from a fixed endpoint and maps it into AccessBean
 * objects. getAll passes that endpoint to the overridden get, which builds a MyClientResource,
 * binds the parameters and reads the body through getDataNotAccess. jsonToObject then parses the
 * text with the shared Json2Std mapper. Client errors and parse errors both become DaoException,
 * which getAll logs and turns into a null result.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.appfactory.script.webkit.utils.MyClientResource;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AccessDao extends RestDao<AccessBean>{
	private static final String TAG = "AccessDao";

	@Override
	protected String getResourceUri() {

		return "http://access-authority.example/bizs";
	}

	/**
	 * Returns null rather than throwing when the request or the parsing fails, so callers must
	 * check for null before iterating.
	 */
	public List<AccessBean> getAll() {

		List<AccessBean> list = null;
		try {
			list = get(getResourceUri(), null, new TypeReference<List<AccessBean>>() {
			});
		} catch (DaoException e) {
			Log.e(AccessDao.class.getName(), e.getMessage());
		}

		return list;
	}

	@Override
	protected <R> R get(String uri, Map<String, Object> param, final TypeReference<R> typeReference) throws DaoException {
		MyClientResource client = new MyClientResource(uri);
		client.bindArgument(param);

		R data = null;

		try {
			String json = client.getDataNotAccess(0, false);
			data = jsonToObject(typeReference, json);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}

		return data;
	}

	private <R> R jsonToObject(final TypeReference<R> typeReference, String json) throws DaoException {
		Logger.d(getClass(), "toObject start");
		R data = null;
		try {
			// The TypeReference keeps the generic element type, so a JSON array becomes a List of
			// AccessBean rather than a list of plain maps.
			data = Json2Std.getObectMapper().readValue(json, typeReference);

		} catch (IOException e) {
			Logger.w(TAG, e.getMessage());
			throw new DaoException(0, e.getMessage());
		}

		Logger.d(getClass(), "toObject end");
		return data;
	}
}
