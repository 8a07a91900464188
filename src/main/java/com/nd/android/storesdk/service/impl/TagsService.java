/*
 * Fetches the goods tag list by forwarding to one TagDao created with the service. It returns the
 * DAO's TagsInfoList and propagates any DaoException.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.android.storesdk.dao.TagDao;
import com.nd.android.storesdk.service.IGoodsTagsService;
import com.nd.smartcan.frame.exception.DaoException;

public class TagsService implements IGoodsTagsService {

    private TagDao tagDao = new TagDao();

    @Override
    public TagsInfoList getTagsList() throws DaoException {
        return tagDao.getTagsList();
    }
}
