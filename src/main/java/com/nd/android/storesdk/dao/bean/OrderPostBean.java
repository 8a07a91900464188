/*
 * Holds one line of an order being created: goods, SKU, quantity and optional gift details.
 * Jackson serializes it under the snake_case names given in its @JsonProperty annotations. It is
 * also Serializable, with a fixed serialVersionUID.
 */
package com.nd.android.storesdk.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 订单创建的json bean
 *
 */
public class OrderPostBean implements Serializable {

    private static final long serialVersionUID = -215452964666584689L;
    @JsonProperty("goods_id")
    private String goodsId;

    @JsonProperty("sku_id")
    private String skuId;

    @JsonProperty("quantity")
    private int quantity;

    @JsonProperty("gift_receiver")
    private String giftReceiver;

    @JsonProperty("gift_remark")
    private String giftRemark;

    /**
     * Used for ordinary order lines; giftReceiver and giftRemark stay null.
     */
    public OrderPostBean(String goodsId, String skuId, int num) {
        this.goodsId = goodsId;
        this.skuId = skuId;
        this.quantity = num;
    }

    /**
     * Gift variant: the same as the three-argument form plus receiver and remark. In both
     * constructors the num argument fills quantity.
     */
    public OrderPostBean(String goodsId, String skuId, int num, String giftReceiver, String giftRemark) {
        this.goodsId = goodsId;
        this.skuId = skuId;
        this.quantity = num;
        this.giftReceiver = giftReceiver;
        this.giftRemark = giftRemark;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * There is no range check; zero or negative values are stored as given.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public String getGiftRemark() {
        return giftRemark;
    }

    public void setGiftRemark(String giftRemark) {
        this.giftRemark = giftRemark;
    }
}
