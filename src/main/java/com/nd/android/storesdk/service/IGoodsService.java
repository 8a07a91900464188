/*
 * Goods queries paged by start and limit. They list all goods, goods by tag, goods by search with
 * filter and order-by strings, or goods by category as a cache DAO. They also fetch one item's
 * detail and additional data for a list of goods ids.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.goods.GoodsAdditionList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.dao.goods.GoodsListDao;
import com.nd.smartcan.frame.exception.DaoException;
import java.util.List;

public interface IGoodsService {

    public GoodsSummaryList getGoodsSummaryList(long start, int limit) throws DaoException;

    /**
     * The DAO factories take an extra key and, unlike the data reads, declare no DaoException.
     */
    public GoodsListDao getGoodsListDao(long start, int limit, String extraKey);

    public GoodsSummaryList getGoodsSummaryListByTag(long tagsId,long start, int limit) throws DaoException;

    public GoodsSummaryList getGoodsSummaryListBySearch(long tagsId, long start, int limit, String filter, String orderby) throws DaoException;

    public GoodsListDao getGoodsListByCategoryDao(long categoryId, long start, int limit, String extraKey);

    public GoodsDetailInfo getGoodsDetail(String goodsId) throws DaoException;

    public GoodsAdditionList getGoodsAdditionList(List<String> goodsIdArray) throws DaoException;
}
