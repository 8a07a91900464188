package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.util.SdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Base of the backpack SDK's REST DAOs: every request is timed and slow ones are written to the
 * log by SdkLog (see BackpackSdkConfig.setSdkExcuteTimeLoggable).
 */
public abstract class LoggableRestDao<T> extends RestDao<T> {

	@Override
	public <R> R get(String uri, Map<String, Object> param, Class<R> returnClass) throws DaoException {
		long begin = System.currentTimeMillis();
		try {
			return super.get(uri, param, returnClass);
		} finally {
			SdkLog.writeLog("GET " + uri, begin);
		}
	}

	@Override
	public <R> R post(String uri, Object data, Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		long begin = System.currentTimeMillis();
		try {
			return super.post(uri, data, param, returnClass);
		} finally {
			SdkLog.writeLog("POST " + uri, begin);
		}
	}

	@Override
	public <R> R post(T data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
		long begin = System.currentTimeMillis();
		try {
			return super.post(data, param, returnClass);
		} finally {
			SdkLog.writeLog("POST " + getResourceUri(), begin);
		}
	}

	/**
	 * POST of the entity to the resource uri, the answer read as the same entity type.
	 */
	@SuppressWarnings("unchecked")
	public T post(T data, Map<String, Object> param) throws DaoException {
		Type type = getEntityType();
		return post(data, param, type instanceof Class ? (Class<T>) type : null);
	}

	@Override
	public <R> R put(String uri, Object data, Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		long begin = System.currentTimeMillis();
		try {
			return super.put(uri, data, param, returnClass);
		} finally {
			SdkLog.writeLog("PUT " + uri, begin);
		}
	}
}
