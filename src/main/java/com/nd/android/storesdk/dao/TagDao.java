/*
 * Fetches a tag list with a single GET on the /c sub-path of the tags resource. The response is
 * parsed into TagsInfoList rather than the GoodsTagInfo type the DAO is declared with.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 标签相关dao
 *
 */
public class TagDao extends RestDao<GoodsTagInfo> {
    @Override
    protected String getResourceUri() {
        return "${baseURL}tags";
    }

    /**
     * 获取首页商品中部分标签列表
     *
     * @return
     * @throws DaoException
     */
    public TagsInfoList getTagsList() throws DaoException {
        StringBuilder resource = new StringBuilder(getResourceUri());
        resource.append("/c");
        return get(resource.toString(), null, TagsInfoList.class);
    }
}
