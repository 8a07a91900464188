// Stand-in for the smartcan frame DataSourceDefine: describes one cached data source of a
// CacheDao: its api (with ${name} placeholders; lists may use ${__start} ${__count} ${__page}),
// the key and sort fields of its items and how many seconds a cached answer stays fresh.
package com.nd.smartcan.frame.model;

public class DataSourceDefine {

    private String mApi;
    private String mKeyField;
    private String mSortField;
    private int mExpire;

    public DataSourceDefine withApi(String api) {
        mApi = api;
        return this;
    }

    public DataSourceDefine withKeyField(String keyField) {
        mKeyField = keyField;
        return this;
    }

    public DataSourceDefine withSortField(String sortField) {
        mSortField = sortField;
        return this;
    }

    /**
     * @param seconds how long a cached answer is fresh; 0 means always ask the server
     */
    public DataSourceDefine withExpire(int seconds) {
        mExpire = seconds;
        return this;
    }

    public void setExpire(int seconds) {
        mExpire = seconds;
    }

    public String getApi() {
        return mApi;
    }

    public String getKeyField() {
        return mKeyField;
    }

    public String getSortField() {
        return mSortField;
    }

    public int getExpire() {
        return mExpire;
    }
}
