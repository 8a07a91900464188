/*
 * Fetches one ad definition from the server as an AdSimple, with language-sensitive requests
 * enabled, building its URL from the base URL that PageManager supplies.
 */
package com.nd.android.pagesdk.dao;

import android.text.TextUtils;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.AdSimple;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class AdSimpleDao extends RestDao<AdSimple> {

    @Override
    protected boolean isLanguageSensitive() {
        return true;
    }

    @Override
    protected String getResourceUri() {
        return PageManager.getInstance().getBaseUrl();
    }

    public AdSimple getAdSimple(String adName) throws DaoException{
        return getAdSimple("",adName);
    }

    public AdSimple getAdSimple(String bizType, String adName) throws DaoException{
        // With name top and biz type news the URL becomes {base}ads/top?biz_type=news; an empty or
        // null biz type leaves the query part off.
        StringBuilder fullUri = new StringBuilder(getResourceUri());
        fullUri.append("ads/").append(adName);
        if(!TextUtils.isEmpty(bizType)){
            fullUri.append("?biz_type=").append(bizType);
        }

        return get(fullUri.toString(),null,AdSimple.class);
    }

}
