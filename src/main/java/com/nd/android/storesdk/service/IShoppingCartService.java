/*
 * Operations on the current user's cart: list it, set one line's quantity, add goods by id and
 * quantity, and remove several lines at once, which returns the updated cart.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.smartcan.frame.exception.DaoException;
import java.util.List;

public interface IShoppingCartService {

    public CartList getMyCartList() throws DaoException;

    public CartInfo modifyCartQuantity(String recId, int quantity) throws DaoException;

    public CartList removeCartGoods(List<String> recIdArray) throws DaoException;

    public CartInfo addCartGoods(String goodsid, int quantity) throws DaoException;
}
