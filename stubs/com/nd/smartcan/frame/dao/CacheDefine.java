// Stand-in for the smartcan frame CacheDefine: the listener types and the list data layer of
// CacheDao.
package com.nd.smartcan.frame.dao;

import android.os.Handler;

import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CacheDefine {

    private CacheDefine() {
    }

    /**
     * Answers of an asynchronous detail read: the cached value first (when there is one), then
     * the server's, then done; or onException.
     */
    public interface IDataRetrieveListener<T> {
        void onCacheDataRetrieve(T data, boolean isExpire);

        void onServerDataRetrieve(T data);

        void done();

        void onException(Exception e);

        /**
         * The handler the answers run on; null runs them on the loading thread.
         */
        Handler getCallBackLooperHandler();
    }

    /**
     * Answers of an asynchronous list read.
     */
    public interface IListDataRetrieveListener<T> {
        void onCacheDataRetrieve(List<T> list, Map<String, Object> params, boolean isTimeout);

        void onServerDataRetrieve(List<T> list, Map<String, Object> params);

        void done();

        void onException(Exception e);

        Handler getCallBackLooperHandler();
    }

    /**
     * A cached data source: its define plus the parameters bound to it.
     */
    public static class ListDataLayer implements IDataLayer {
        private final DataSourceDefine mDefine;
        private final Map<String, Object> mParams = new HashMap<String, Object>();

        public ListDataLayer(DataSourceDefine define) {
            mDefine = define;
        }

        public DataSourceDefine getDefine() {
            return mDefine;
        }

        @Override
        public void bindParam(String name, Object value) {
            synchronized (mParams) {
                mParams.put(name, value);
            }
        }

        Map<String, Object> getParams() {
            synchronized (mParams) {
                return new HashMap<String, Object>(mParams);
            }
        }
    }
}
