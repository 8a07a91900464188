// Stand-in for the smartcan frame CacheDao: a RestDao whose reads go through a local cache.
// A list source and a detail source are described by DataSourceDefines (api, key/sort fields,
// freshness in seconds). Answers are kept per signed-in member and resolved url in a table of the
// data layer database; a fresh cached answer is used unless the read is forced. Asynchronous
// reads report the cached answer first, then the server's.
package com.nd.smartcan.frame.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CacheDao<T> extends RestDao<T> {

    static final String CACHE_TABLE = "cachedao_data";
    private static final String CACHE_TABLE_JSON = "{\"name\":\"" + CACHE_TABLE + "\",\"version\":1,\"fields\":["
            + "{\"name\":\"cache_key\",\"type\":\"text\",\"key\":true},"
            + "{\"name\":\"data\",\"type\":\"text\"},"
            + "{\"name\":\"update_time\",\"type\":\"long\"}]}";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static volatile boolean sTableReady;

    private ListDataLayer mListDataLayer;
    private ListDataLayer mDetailDataLayer;

    // ------------------------------------------------------------------ defines

    /**
     * The list source; subclasses refine super's define (its api defaults to the resource uri).
     */
    protected DataSourceDefine getDefaultListDefine() {
        return newListDefine().withApi(getResourceUri());
    }

    /**
     * The detail source; subclasses refine super's define.
     */
    protected DataSourceDefine getDefaultDetailDefine() {
        return newListDefine().withApi(getResourceUri());
    }

    protected DataSourceDefine newListDefine() {
        return new DataSourceDefine();
    }

    protected ListDataLayer newListDataLayer(DataSourceDefine define) {
        return new ListDataLayer(define);
    }

    /**
     * Hook to bind extra ${name} values on a source before it loads.
     */
    protected void bindParam(IDataLayer dl) {
    }

    private synchronized ListDataLayer getListDataLayer() {
        if (mListDataLayer == null) {
            mListDataLayer = newListDataLayer(getDefaultListDefine());
        }
        return mListDataLayer;
    }

    private synchronized ListDataLayer getDetailDataLayer() {
        if (mDetailDataLayer == null) {
            mDetailDataLayer = newListDataLayer(getDefaultDetailDefine());
        }
        return mDetailDataLayer;
    }

    // ------------------------------------------------------------------ synchronous reads

    public List<T> list(Map<String, Object> param, boolean force) throws DaoException {
        return list(getListDataLayer(), param, force);
    }

    public List<T> list(ListDataLayer dataLayer, Map<String, Object> param, boolean force) throws DaoException {
        Request request = prepare(dataLayer, param, true);
        Cached cached = force ? null : readCache(request.key);
        if (cached != null && !cached.isExpired(request.expire)) {
            return toList(cached.data);
        }
        return toList(fetch(request));
    }

    /**
     * The detail read, through the cache.
     */
    @Override
    public T get(Map<String, Object> param) throws DaoException {
        Request request = prepare(getDetailDataLayer(), param, false);
        Cached cached = readCache(request.key);
        if (cached != null && !cached.isExpired(request.expire)) {
            return RestSupport.toObject(cached.data, getEntityType());
        }
        return RestSupport.toObject(fetch(request), getEntityType());
    }

    // ------------------------------------------------------------------ asynchronous reads

    public void list(final IListDataRetrieveListener<T> listener, Map<String, Object> param, final boolean force) {
        final Map<String, Object> params = param == null ? new HashMap<String, Object>() : param;
        final ListDataLayer dataLayer = getListDataLayer();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Handler handler = listener.getCallBackLooperHandler();
                try {
                    Request request = prepare(dataLayer, params, true);
                    Cached cached = readCache(request.key);
                    boolean expired = cached == null || cached.isExpired(request.expire);
                    if (cached != null) {
                        final List<T> list = toList(cached.data);
                        final boolean timeout = expired;
                        post(handler, new Runnable() {
                            @Override
                            public void run() {
                                listener.onCacheDataRetrieve(list, params, timeout);
                            }
                        });
                    }
                    if (force || expired) {
                        final List<T> list = toList(fetch(request));
                        post(handler, new Runnable() {
                            @Override
                            public void run() {
                                listener.onServerDataRetrieve(list, params);
                            }
                        });
                    }
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            listener.done();
                        }
                    });
                } catch (final Exception e) {
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(e);
                            // a read ends with done, after a failure too
                            listener.done();
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void get(final IDataRetrieveListener listener, Map<String, Object> param, final boolean force) {
        final Map<String, Object> params = param == null ? new HashMap<String, Object>() : param;
        final ListDataLayer dataLayer = getDetailDataLayer();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Handler handler = listener.getCallBackLooperHandler();
                try {
                    Request request = prepare(dataLayer, params, false);
                    Cached cached = readCache(request.key);
                    boolean expired = cached == null || cached.isExpired(request.expire);
                    if (cached != null) {
                        final T data = RestSupport.toObject(cached.data, getEntityType());
                        final boolean expire = expired;
                        post(handler, new Runnable() {
                            @Override
                            public void run() {
                                listener.onCacheDataRetrieve(data, expire);
                            }
                        });
                    }
                    if (force || expired) {
                        final T data = RestSupport.toObject(fetch(request), getEntityType());
                        post(handler, new Runnable() {
                            @Override
                            public void run() {
                                listener.onServerDataRetrieve(data);
                            }
                        });
                    }
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            listener.done();
                        }
                    });
                } catch (final Exception e) {
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(e);
                            // a read ends with done, after a failure too
                            listener.done();
                        }
                    });
                }
            }
        });
    }

    private static void post(Handler handler, Runnable runnable) {
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    // ------------------------------------------------------------------ work

    private static final class Request {
        String api;
        Map<String, Object> params;
        String key;
        int expire;
    }

    private static final class Cached {
        String data;
        long time;

        boolean isExpired(int expireSeconds) {
            return System.currentTimeMillis() - time >= expireSeconds * 1000L;
        }
    }

    /**
     * Binds the source's values, then the call's; a list read gets ${__start} from ${__page} and
     * ${__count} when only the page is given.
     */
    Request prepare(ListDataLayer dataLayer, Map<String, Object> param, boolean isList) throws DaoException {
        bindParam(dataLayer);
        DataSourceDefine define = dataLayer.getDefine();
        if (define == null || define.getApi() == null || define.getApi().length() == 0) {
            throw new DaoException(RestSupport.LOCAL_ERROR_CODE, "no api defined for " + getClass().getName());
        }
        Map<String, Object> params = dataLayer.getParams();
        if (param != null) {
            params.putAll(param);
        }
        if (isList && !params.containsKey("__start") && params.get("__page") != null) {
            int page = toInt(params.get("__page"));
            int count = toInt(params.get("__count"));
            params.put("__start", page * count);
        }
        ClientResource cr = new ClientResource(define.getApi());
        cr.bindArgument(params);
        Request request = new Request();
        request.api = define.getApi();
        request.params = params;
        request.expire = define.getExpire();
        String language = isLanguageSensitive() ? String.valueOf(ClientResourceUtils.getAppMafAcceptLanguage()) : "";
        request.key = keyPrefix(isList) + language + "|" + cr.getURI();
        return request;
    }

    /**
     * Cached answers are kept per member, DAO class and source.
     */
    private String keyPrefix(boolean isList) {
        return MemberWrapper.instance().memberSeq() + "|" + getClass().getName() + "|" + (isList ? "L" : "D") + "|";
    }

    /**
     * Forgets the cached list answers of this DAO for the current member.
     */
    public void clearListCache() {
        clearCache(keyPrefix(true));
    }

    /**
     * Forgets the cached detail answers of this DAO for the current member.
     */
    public void clearDetailCache() {
        clearCache(keyPrefix(false));
    }

    private static void clearCache(String prefix) {
        cacheDb().delete(CACHE_TABLE, "substr(cache_key, 1, " + prefix.length() + ") = ?", new String[]{prefix});
    }

    private String fetch(Request request) throws DaoException {
        String data = RestSupport.send(RestSupport.GET, request.api, null, request.params);
        writeCache(request.key, data);
        return data;
    }

    /**
     * Items of a list answer: a JSON array, or the "items" array of an object.
     */
    @SuppressWarnings("unchecked")
    List<T> toList(String json) throws DaoException {
        List<T> list = new ArrayList<T>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        JsonNode root;
        try {
            root = RestSupport.getMapper().readTree(json);
        } catch (IOException e) {
            throw new DaoException(RestSupport.LOCAL_ERROR_CODE, "cannot read list answer: " + e.getMessage());
        }
        JsonNode items = root != null && root.isObject() ? root.get("items") : root;
        if (items == null || !items.isArray()) {
            return list;
        }
        Type type = getEntityType();
        Iterator<JsonNode> it = items.elements();
        while (it.hasNext()) {
            JsonNode item = it.next();
            if (type == String.class) {
                list.add((T) (item.isTextual() ? item.asText() : item.toString()));
            } else {
                list.add((T) RestSupport.toObject(item.toString(), type));
            }
        }
        return list;
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ cache table

    private static SQLiteDatabase cacheDb() {
        if (!sTableReady) {
            synchronized (CacheDao.class) {
                if (!sTableReady) {
                    DbConfManager.shareInstance().updateTable(CACHE_TABLE_JSON);
                    sTableReady = true;
                }
            }
        }
        return DbManager.instance().getSQLiteDatabase();
    }

    private static Cached readCache(String key) {
        Cursor cursor = cacheDb().query(CACHE_TABLE, new String[]{"data", "update_time"}, "cache_key=?",
                new String[]{key}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Cached cached = new Cached();
            cached.data = cursor.getString(0);
            cached.time = cursor.getLong(1);
            return cached;
        } finally {
            cursor.close();
        }
    }

    private static void writeCache(String key, String data) {
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("data", data);
        values.put("update_time", System.currentTimeMillis());
        cacheDb().insertWithOnConflict(CACHE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
