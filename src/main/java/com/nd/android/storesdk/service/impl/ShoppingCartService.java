/*
 * Manages the shopping cart by forwarding list, add, quantity-change and removal calls to a
 * ShoppingCartDao built in the constructor. Each call returns that DAO's CartList or CartInfo and
 * lets any DaoException propagate.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.android.storesdk.dao.ShoppingCartDao;
import com.nd.android.storesdk.service.IShoppingCartService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class ShoppingCartService implements IShoppingCartService {

    /**
     * Package-private and not final, unlike the other services' DAO fields; it is set once in the
     * constructor and reused for every call.
     */
    ShoppingCartDao mShoppingCartDao;

    public ShoppingCartService() {
        mShoppingCartDao = new ShoppingCartDao();
    }

    @Override
    public CartList getMyCartList() throws DaoException {
        return mShoppingCartDao.getMyCartList();
    }

    @Override
    public CartInfo modifyCartQuantity(String recId, int quantity) throws DaoException {
        return mShoppingCartDao.modifyCartQuantity(recId,quantity);
    }

    @Override
    public CartList removeCartGoods(List<String> recIdArray) throws DaoException {
        return mShoppingCartDao.removeCartGoods(recIdArray);
    }

    @Override
    public CartInfo addCartGoods(String goodsid, int quantity) throws DaoException {
        return mShoppingCartDao.addCartGoods(goodsid,quantity);
    }
}
