/*
 * One line of the shopping cart as Jackson reads it: the line's own id, the goods and SKU it
 * refers to, a quantity and a creation time. IShoppingCartService.addCartGoods and
 * modifyCartQuantity return this type, and CartList holds these lines.
 */
package com.nd.android.storesdk.bean.cart;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 购物车中的一项商品
 */
public class CartInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("goods_id")
    private String goodsId;

    @JsonProperty("sku_id")
    private String skuId;

    @JsonProperty("quantity")
    private int quantity;

    /**
     * createTime is a primitive long with no unit fixed by this code, and a missing key reads as
     * 0.
     */
    @JsonProperty("create_time")
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
