/*
 * Fetches and caches one page of the current user's orders from the orders/my path. Paging, filter
 * and extra key are fixed at construction.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

public class OrderListDao extends CacheDao<OrderSummaryList> {
    /**
     * The page start and size are sent as offset and limit, and count=true is always added.
     */
    private long mOffset;
    private int mLimitNum;
    private String mFilter;
    private String mExtraKey;

    public OrderListDao(long offset, int limitNum, String filter, String extraKey) {
        mOffset = offset;
        mLimitNum = limitNum;
        mFilter = filter;
        mExtraKey = extraKey;
    }

    @Override
    protected String getResourceUri() {
        return RequireUrl.ORDER_URL;
    }
    
    /**
     * 获取默认数据源定义
     * 
     * @return 默认数据源定义
     */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("offset", String.valueOf(mOffset));
        map.put("limit", String.valueOf(mLimitNum));
        map.put("count", "true");
        if (!TextUtils.isEmpty(mFilter)) {
            // An empty filter is left out, so the page is unfiltered.
            map.put("filter", mFilter);
        }
        if (!TextUtils.isEmpty(mExtraKey)) {
            map.put("cacheExtraKey", mExtraKey);
        }
        // With offset 0, limit 20 and no filter or key, the request targets ${baseURL}orders/my
        // with only the offset, limit and count parameters.
        String url = ToolUtils.getUrlFormat(getResourceUri() + "/my", map);
        return super.getDefaultDetailDefine().withApi(url).withExpire(864000);
   }
}
