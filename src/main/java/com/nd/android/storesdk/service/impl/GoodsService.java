package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.goods.GoodsAdditionList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.dao.goods.GoodsDao;
import com.nd.android.storesdk.dao.goods.GoodsListDao;
import com.nd.android.storesdk.service.IGoodsService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Wraps GoodsDao; callers of the plain list methods get an empty filter, order or category string
 * filled in here.
 */
public class GoodsService implements IGoodsService {

    private GoodsDao mGoodsDao = new GoodsDao();

    /**
     *
     * @param start             列表起始索引
     * @param limit             每页最大条目数
     */
    @Override
    public GoodsSummaryList getGoodsSummaryList(long start, int limit) throws DaoException {
        // An empty third argument requests the list with no category restriction.
        return mGoodsDao.getGoodsSummaryList(start, limit, "");
    }

    /**
     * 获取商品列表缓存Dao对象
     *
     * @param start         列表起始索引
     * @param limit         每页最大条目数
     * @param extraKey      参数附加key
     */
    @Override
    public GoodsListDao getGoodsListDao(long start, int limit, String extraKey) {
        // An empty category string gives a cache DAO for the unfiltered goods list.
        return new GoodsListDao(start, limit, "", extraKey);
    }

    /**
     *
     * @param start             列表起始索引
     * @param limit             每页最大条目数
     * @param tagsId            标签id
     */
    @Override
    public GoodsSummaryList getGoodsSummaryListByTag(long tagsId,long start, int limit) throws DaoException {
        // The tag id is sent as its decimal string, with empty filter and orderby.
        return mGoodsDao.getGoodsSummaryListByTag(String.valueOf(tagsId), start, limit, "", "");
    }

    /**
     * 通过查询条件搜索商品
     *
     * @param tagsId            标签id
     * @param start             列表起始索引
     * @param limit             每页最大条目数
     * @param filter            查询条件
     * @param orderby           排序
     */
    @Override
    public GoodsSummaryList getGoodsSummaryListBySearch(long tagsId, long start, int limit, String filter, String orderby) throws DaoException {
        // The filter text is appended after "name like " exactly as given, with no quoting or
        // wildcards added, so the caller must supply any pattern syntax. For example, filter
        // "'%tea%'" becomes "name like '%tea%'".
        String filter1 = "name like " + filter;
        return mGoodsDao.getGoodsSummaryListByTag(String.valueOf(tagsId), start, limit, filter1, orderby);
    }

    /**
     * 获取商品列表dao,可用于更新缓存
     *
     * @param start             列表起始索引
     * @param limit             每页最大条目数
     * @param categoryId        分类id
     * @param extraKey          参数附加key
     */
    @Override
    public GoodsListDao getGoodsListByCategoryDao(long categoryId, long start, int limit, String extraKey) {
        // The category id is passed in the slot that the unfiltered list fills with "".
        return new GoodsListDao(start, limit, String.valueOf(categoryId), extraKey);
    }

    @Override
    public GoodsDetailInfo getGoodsDetail(String goodsId) throws DaoException {
        return mGoodsDao.getGoodsDetail(goodsId);
    }

    @Override
    public GoodsAdditionList getGoodsAdditionList(List<String> goodsIdArray) throws DaoException {
        return mGoodsDao.getGoodsAdditionList(goodsIdArray);
    }
}
