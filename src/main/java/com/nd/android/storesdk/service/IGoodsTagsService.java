/*
 * Fetches all goods tags in one call; failures surface as DaoException.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.smartcan.frame.exception.DaoException;

public interface IGoodsTagsService {

    public TagsInfoList getTagsList() throws DaoException;
}
