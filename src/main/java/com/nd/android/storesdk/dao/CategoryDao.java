/*
 * Reads categories live over REST: either the subtree or children list under an id, or the detail
 * of one category.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.android.storesdk.bean.goods.CategoryInfoList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class CategoryDao extends RestDao<CategoryInfo> {

    @Override
    protected String getResourceUri() {
        return RequireUrl.CATEGORY_URL;
    }

    /**
     * 获取类目列表
     * 
     * @param id 类目id
     * @param bGetAllTree 是否是获取整个类目树
     * @return CategoryInfoList
     * @throws DaoException
     */
    public CategoryInfoList getCategoryList(long id, boolean bGetAllTree) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());
        // true asks for the full tree and false for direct children only, which is the same rule
        // CategoryCacheDao applies.
        String type = "tree";
        if (!bGetAllTree) {
            type = "child";
        }
        // For example, id 0 with true gives ${baseURL}categories/show/0/tree.
        url.append("/show/").append(String.valueOf(id)).append("/").append(type);
        return get(url.toString(), null, CategoryInfoList.class);
    }

    /**
     * 获取类目详情
     * 
     * @param id 类目id
     * @return CategoryInfo
     * @throws DaoException
     */
    public CategoryInfo getCategoryDetail(long id) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());
        // The detail path is just the id, for example categories/7, with no /show segment.
        url.append("/").append(String.valueOf(id));
        return get(url.toString(), null, CategoryInfo.class);
    }
}
