/*
 * Fetches and caches the child administrative areas of one parent area. The areas query is built
 * from the id given at construction.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

public class AddressCacheDao extends CacheDao<DistrictList> {
    private String mId;

    public AddressCacheDao(String id) {
        mId = id;
    }

    @Override
    protected String getResourceUri() {
        return RequireUrl.AREAS_URL;
    }

    /**
     * 获取默认数据源定义
     * 
     * @return 默认数据源定义
     */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        StringBuilder url = new StringBuilder(getResourceUri());
        // A null or empty id falls back to 100000. An id of "440000" yields the filter "parent_id
        // eq 440000".
        String parentId = "100000";
        if (!TextUtils.isEmpty(mId)) {
            parentId = mId;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("filter", "parent_id eq " + parentId);
        // Asks for at most 100 areas in one request; no further page is fetched.
        map.put("limit", "100");
        url.append("?").append(ToolUtils.getParamString(map));
        // Keeps the base definition but swaps in this query URL and the 864000 expiry that the
        // other cache DAOs also use.
        return super.getDefaultDetailDefine().withApi(url.toString()).withExpire(864000);
    }
}
