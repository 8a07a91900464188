/*
 * Provides a cached home goods list for the CacheDao base. The constructor fixes the paging,
 * category and extra-key values, and getDefaultDetailDefine turns them into the API string and an
 * expiry. bindParam adds nothing, so these fields are the only inputs.
 */
package com.nd.android.storesdk.dao.goods;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * Home商品列表cache dao
 *
 */
public class GoodsListDao extends CacheDao<GoodsSummaryList> {

    /**参数*/
    private long mOffset;
    private int mLimitNum;
    /**
     * Optional; when it is empty the category segment is left out of the path.
     */
    private String mCategoryId;
    /**
     * Optional; when non-empty it is sent as cacheExtraKey, giving an otherwise identical request
     * a distinct API string.
     */
    private String mExtraKey;

    public GoodsListDao(long offset, int limitNum, String categoryId, String extraKey) {
        this.mOffset = offset;
        this.mLimitNum = limitNum;
        this.mCategoryId = categoryId;
        this.mExtraKey = extraKey;
    }

    @Override
    public void bindParam(IDataLayer dataLayer) {
    }

    @Override
    public String getResourceUri() {
        return "${baseURL}goods";
    }

    /**
     * 重载缓存关键
     * @return
     */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        //cache key及rest api拼接
        StringBuilder resource = new StringBuilder(getResourceUri());
        resource.append("/android");
        if (!TextUtils.isEmpty(mCategoryId)) {
            resource.append("/").append(mCategoryId);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(mOffset));
        params.put("limit", String.valueOf(mLimitNum));
        params.put("count", "true");
        if (!TextUtils.isEmpty(mExtraKey)) {
            params.put("cacheExtraKey", mExtraKey);
        }
        // For offset 0, limit 20 and category "c1", the resource is goods/android/c1, with offset,
        // limit and count=true passed to ToolUtils.getUrlFormat.
        String api = ToolUtils.getUrlFormat(resource.toString(), params);

        return super.getDefaultDetailDefine().
                withApi(api).                           //服务器接口
                withExpire(10 * 24 * 3600);           //cache过期时间
    }
}
