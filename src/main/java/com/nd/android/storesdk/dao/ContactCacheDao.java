/*
 * Loads the current default contact through the cache layer. It stores the contact with the same
 * 864000 expiry as the other cache DAOs and tags the request with an optional extra key.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the default contact via CONTACT_TAG/default. It is typed as ContactInfo, so the
 * response is bound to that type.
 */
public class ContactCacheDao extends CacheDao<ContactInfo> {
    private String mExtraKey;

    public ContactCacheDao(String extraKey) {
        mExtraKey = extraKey;
    }

    @Override
    protected String getResourceUri() {
        return RequireUrl.CONTACT_TAG;
    }

    /**
     * 获取默认数据源定义
     * 
     * @return 默认数据源定义
     */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/default");
        Map<String, String> map = new HashMap<String, String>();
        // The extra key becomes a cacheExtraKey parameter only when it is non-empty. A null or
        // empty key leaves the map empty.
        if (!TextUtils.isEmpty(mExtraKey)) {
            map.put("cacheExtraKey", mExtraKey);
        }
        String newUrl = ToolUtils.getUrlFormat(url.toString(), map);

        return super.getDefaultDetailDefine().withApi(newUrl).withExpire(864000);
    }

    /**
     * Binds no parameters, because the API string already holds the whole request.
     */
    @Override
    public void bindParam(IDataLayer dl) {}

}
