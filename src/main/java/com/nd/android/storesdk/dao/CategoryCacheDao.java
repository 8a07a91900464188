/*
 * Fetches and caches either a category subtree or the direct children of one category. The id, the
 * mode and an optional extra key are fixed at construction.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.goods.CategoryInfoList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

public class CategoryCacheDao extends CacheDao<CategoryInfoList> {
    private long mId;
    /**
     * True selects the whole tree below mId; false selects only its direct children.
     */
    private boolean mBGetAllTree;
    private String mExtraKey;

    public CategoryCacheDao(long id, boolean bGetAllTree, String extraKey) {
        mBGetAllTree = bGetAllTree;
        mId = id;
        mExtraKey = extraKey;
    }

    @Override
    protected String getResourceUri() {
        return RequireUrl.CATEGORY_URL;
    }
    /**
     * 获取默认数据源定义
     * 
     * @return 默认数据源定义
     */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {

        StringBuilder url = new StringBuilder(getResourceUri());
        String type = "tree";
        if (!mBGetAllTree) {
            type = "child";
        }
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mExtraKey)) {
            // The extra key is added as a cacheExtraKey parameter only when it is non-empty;
            // otherwise the map stays empty.
            map.put("cacheExtraKey", mExtraKey);
        }
        // For example, id 5 with mBGetAllTree false gives ${baseURL}categories/show/5/child.
        url.append("/show/").append(String.valueOf(mId)).append("/").append(type);
        String newUrl = ToolUtils.getUrlFormat(url.toString(), map);
        return super.getDefaultDetailDefine().withApi(newUrl).withExpire(864000);
    }

    /**
     * No parameters are bound to the data layer here; the API string built above describes the
     * request.
     */
    @Override
    public void bindParam(IDataLayer dl) {}

}
