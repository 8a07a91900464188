/*
 * Caches a page's content, fetched from {base}pages/{page name} with the base URL from
 * PageManager. Constructors fix the page name and optionally a biz type and a CacheExtraKey.
 * getDefaultDetailDefine passes the resulting API string to the framework, so each combination has
 * its own request URL.
 */
package com.nd.android.pagesdk.dao;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

/**
 * 分页内容dao
 *
 */
public class PageInfoCacheDao extends CacheDao<PageInfo>{

    private String mPageName;
    private String mBizType;
    private CacheExtraKey mCacheExtraKey;

    public PageInfoCacheDao(String pageName){
        super();
        mPageName = pageName;
    }

    public PageInfoCacheDao(String bizType, String pageName){
        super();
        mBizType = bizType;
        mPageName = pageName;
    }

    public PageInfoCacheDao(String pageName, CacheExtraKey cacheExtraKey){
        super();
        mCacheExtraKey = cacheExtraKey;
        mPageName = pageName;
    }

    public PageInfoCacheDao(String bizType, String pageName, CacheExtraKey cacheExtraKey){
        super();
        mBizType = bizType;
        mCacheExtraKey = cacheExtraKey;
        mPageName = pageName;
    }

    @Override
    protected boolean isLanguageSensitive() {
        return true;
    }

    @Override
    protected String getResourceUri() {
        // The request address is supplied through getDefaultDetailDefine below instead of this
        // resource URI.
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine().withApi(getApiWithCacheExtraKey());
    }

    @NonNull
    public String getApiWithCacheExtraKey() {
        StringBuilder api = new StringBuilder(PageManager.getInstance().getBaseUrl());
        api.append("pages/").append(mPageName);
        if (!TextUtils.isEmpty(mBizType)) {
            api.append("?biz_type=").append(mBizType);
        }

        // Without a key the URL is used unchanged; with one, cache_key follows "&" or a new "?".
        // Example: page home, no biz type and key "a b" give {base}pages/home?cache_key=a%20b.
        return TextUtils.isEmpty(getCacheExtraKey())
                ? api.toString()
                : (api.toString().contains("?") ?
                (api.toString().endsWith("?") ? api : api.append("&"))
                : api.append("?")
        ).append("cache_key=").
                append(getCacheExtraKey()).toString();
    }

    @NonNull
    private String getCacheExtraKey() {
        // Empty when there is no key object or its key is null, so no cache_key is added;
        // otherwise the key is URI-encoded.
        return mCacheExtraKey == null ? "" : (mCacheExtraKey.getCacheExtraKey() == null
                ? "" : Uri.encode(mCacheExtraKey.getCacheExtraKey(), "utf-8"));
    }

    /**
     * 增加cache key, 用于缓存过滤选项
     */
    public interface CacheExtraKey {

        /**
         * CacheExtraKey,用于过滤缓存
         *
         * @return 缓存key, 将会写入URI并encode
         */
        String getCacheExtraKey();
    }

}
