/*
 * Answers category queries by passing list and detail reads to one shared CategoryDao. The cache
 * variant builds a new CategoryCacheDao from its arguments on each call.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.android.storesdk.bean.goods.CategoryInfoList;
import com.nd.android.storesdk.dao.CategoryCacheDao;
import com.nd.android.storesdk.dao.CategoryDao;
import com.nd.android.storesdk.service.ICategoryService;
import com.nd.smartcan.frame.exception.DaoException;

public class CategoryService implements ICategoryService {

    private CategoryDao mCategoryDao = new CategoryDao();

    @Override
    public CategoryInfoList getCategoryList(long categoryId, boolean bGetAllTree) throws DaoException {
        return mCategoryDao.getCategoryList(categoryId, bGetAllTree);
    }

    /**
     * Takes the same category id and tree flag as getCategoryList plus an extra key, and never
     * uses the shared DAO.
     */
    @Override
    public CategoryCacheDao getCategoryListDao(long categoryId, boolean bGetAllTree, String extraKey) {
        return new CategoryCacheDao(categoryId, bGetAllTree, extraKey);
    }

    @Override
    public CategoryInfo getCategoryDetail(long categoryId) throws DaoException {
        return mCategoryDao.getCategoryDetail(categoryId);
    }
}
