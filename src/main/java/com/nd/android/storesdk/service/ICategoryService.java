/*
 * Category lookups: a list under a category id, optionally the whole tree, the same query as a
 * cache DAO with an extra key, and one category's detail. Only the two data reads declare
 * DaoException.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.android.storesdk.bean.goods.CategoryInfoList;
import com.nd.android.storesdk.dao.CategoryCacheDao;
import com.nd.smartcan.frame.exception.DaoException;

public interface ICategoryService {

    public CategoryInfoList getCategoryList(long categoryId, boolean bGetAllTree) throws DaoException;

    public CategoryCacheDao getCategoryListDao(long categoryId, boolean bGetAllTree, String extraKey);

    public CategoryInfo getCategoryDetail(long categoryId) throws DaoException;
}
