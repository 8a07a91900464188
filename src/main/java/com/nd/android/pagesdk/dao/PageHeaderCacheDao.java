/*
 * Caches a user's page header info, fetched from the page-head URL that PageManager supplies. Each
 * constructor fixes a uid and optionally a biz type and a CacheExtraKey. getDefaultDetailDefine
 * hands the framework an API string built from these, so each combination gets a distinct request
 * URL.
 */
package com.nd.android.pagesdk.dao;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.PageHeaderInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

/**
 * 分页头部信息dao
 *
 */
public class PageHeaderCacheDao extends CacheDao<PageHeaderInfo>{
    private long mUid;
    private String mBizType;
    private CacheExtraKey mCacheExtraKey;

    public PageHeaderCacheDao(long uid ){
        super();
        mUid = uid;
    }

    public PageHeaderCacheDao(String bizType, long uid ){
        super();
        mBizType = bizType;
        mUid = uid;
    }

    public PageHeaderCacheDao(CacheExtraKey cacheExtraKey, long uid ){
        super();
        mCacheExtraKey = cacheExtraKey;
        mUid = uid;
    }

    public PageHeaderCacheDao(String bizType, CacheExtraKey cacheExtraKey, long uid ){
        super();
        mBizType = bizType;
        mCacheExtraKey = cacheExtraKey;
        mUid = uid;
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
        StringBuilder api = new StringBuilder(PageManager.getInstance().getPageHeadUrl());
        api.append(mUid);
        if (!TextUtils.isEmpty(mBizType)) {
            api.append("?biz_type=").append(mBizType);
        }

        // With no extra key the URL is returned as is; otherwise cache_key is added after "&" when
        // a "?" already exists, or after a new "?". Example: uid 12, biz type b and key k give
        // {head}12?biz_type=b&cache_key=k.
        return TextUtils.isEmpty(getCacheExtraKey())
                ? api.toString()
                : (api.toString().contains("?") ?
                (api.toString().endsWith("?") ? api : api.append("&"))
                : api.append("?")
        ).append("cache_key=").
                append(getCacheExtraKey()).toString();
    }

    @NonNull
    public String getCacheExtraKey() {
        // A null key object or null key gives an empty string, which leaves cache_key out of the
        // URL; any other key is URI-encoded so reserved characters stay inside the query value.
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
