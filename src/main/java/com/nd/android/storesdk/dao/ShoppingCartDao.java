/*
 * Wraps the shopping cart REST resource: reading the user's cart, changing a quantity, removing
 * goods and adding goods. Each method extends the carts path, then calls the RestDao get, patch,
 * delete or post helper with the class the response is parsed into. The list-valued calls yield
 * CartList and the single-item calls yield CartInfo.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车dao--所有返回均为CartInfo或者CartInfo.List
 *
 */
public class ShoppingCartDao extends RestDao<CartInfo> {
    @Override
    protected String getResourceUri() {
        return "${baseURL}carts";
    }

    /**
     * 获取我的购物车列表(包含图文信息)
     *
     * @return
     * @throws DaoException
     */
    public CartList getMyCartList() throws DaoException {
        StringBuilder resource = new StringBuilder(getResourceUri());
        resource.append("/my");
        return get(resource.toString(), null, CartList.class);
    }

    /**
     * 修改购物车指定商品数量
     *
     * @param goodsId  商品id
     * @param quantity 要修改的数量
     * @return
     * @throws DaoException
     */
    public CartInfo modifyCartQuantity(String goodsId, int quantity) throws DaoException {
        Map<String, Object> entity = new HashMap<String, Object>();
        entity.put("quantity", quantity);
        StringBuilder resource = new StringBuilder(getResourceUri());
        resource.append("/");
        resource.append(goodsId);
        // The quantity map is handed to patch as a map, not serialized to a JSON string first as
        // addCartGoods does.
        return patch(resource.toString(), entity, null, CartInfo.class);
    }

    /**
     * 移除购物车商品
     *
     * @param goodsIdList 要移除的商品列表
     * @return
     * @throws DaoException
     */
    public CartList removeCartGoods(List<String> goodsIdList) throws DaoException {
        StringBuilder resource = new StringBuilder(getResourceUri());
        resource.append("/");
        // Each ID is followed by a comma, so ["a","b"] builds carts/a,b once the next step trims
        // the last character.
        for (String id : goodsIdList) {
            resource.append(id);
            resource.append(",");
        }
        // Drops the final character, which is the trailing comma for a non-empty list. For an
        // empty list it removes the slash instead, leaving the bare carts path. A null list throws
        // NullPointerException in the loop above.
        resource.delete(resource.length() - 1, resource.length());
        return delete(resource.toString(), null, CartList.class);
    }

    /**
     * 添加商品到购物车
     *
     * @param goodsId  商品id
     * @param quantity 数量
     * @return
     * @throws DaoException
     */
    public CartInfo addCartGoods(String goodsId, int quantity) throws DaoException {
        Map<String, Object> entity = new HashMap<String, Object>();
        entity.put("goods_id", goodsId);
        entity.put("quantity", quantity);
        String post = "";
        try {
            post = JsonUtils.map2jsonStr(entity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Adding posts to the collection path itself, with goods_id and quantity in the JSON body.
        // A serialization failure leaves the body as an empty string.
        return post(getResourceUri(), post, null, CartInfo.class);
    }
}
