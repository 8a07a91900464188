/*
 * Builds the cached request definition for the Android app list that CacheDao loads into an
 * AppList. getDefaultDetailDefine starts from the superclass's list define, swaps in an API URL
 * built from AppManager's base URL, and sets the expiry from expireTime (600 unless changed by
 * setExpireTime). An optional CacheExtraKey supplier is queried each time the URL is built, and a
 * non-empty value is added as a cache_key query parameter.
 */
package com.nd.android.appbox.dao;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.appbox.AppManager;
import com.nd.android.appbox.model.AppList;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

public class AppListDao extends CacheDao<AppList> {

    //默认缓存过期时间
    private int expireTime = 600;

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    /**
     * 如果该缓存附加的拓展key会有变化，实例化Dao时使用如下构造方法传递CacheExtraKey，同时实现getCacheExtraKey方法。在每次请求前都会调用CacheExtraKey.getCacheExtraKey函数获取内容。
     * @param pCacheExtraKey
     */
    public AppListDao(@Nullable CacheExtraKey pCacheExtraKey) {
        mCacheExtraKey = pCacheExtraKey ;
    }

    /**
     * 缓存附加的拓展key会有变化时
     */
    public interface CacheExtraKey {
        String getCacheExtraKey();
    }

    private final CacheExtraKey mCacheExtraKey;

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        DataSourceDefine dataSourceDefine = super.getDefaultListDefine().withApi(getApiWithCacheExtraKey());
        dataSourceDefine.setExpire(expireTime);
        return dataSourceDefine;
    }

    @NonNull
    private String getApiWithCacheExtraKey(){
        String api = AppManager.getInstance().getBaseUrl() + "applists/Android";
        if (!TextUtils.isEmpty(getCacheExtraKey())) {
            if(!api.contains("?")){
                api = api + "?cache_key=";
                api = api + getCacheExtraKey();
            } else{
                if(api.endsWith("?")){
                    api = api + "cache_key=" + getCacheExtraKey();
                } else{
                    api = api + "&cache_key=";
                    api = api + getCacheExtraKey();
                }
            }
        }
        return api ;
    }

    @NonNull
    private String getCacheExtraKey(){
        String extra = "" ;
        // The supplier is called once for the null check and again for encoding, so it should
        // return the same value each time. With no supplier or a null value the result is empty
        // and no parameter is added.
        if(mCacheExtraKey != null && mCacheExtraKey.getCacheExtraKey() != null){
            extra = Uri.encode(mCacheExtraKey.getCacheExtraKey(), "utf-8");
        }

        return extra ;
    }

    @Override
    protected boolean isLanguageSensitive() {
        return true;
    }
}
