/*
 * Describes one line item of an order as a serializable bean that Jackson fills from snake_case
 * JSON keys. It holds the goods' identity, name, description and thumbnail, the quantity, a list
 * of OrderPriceInfo prices, rebate data, the VIP discount, the gift remark and receiver, and an
 * attribute string. Every accessor is a plain field read or write, with no validation and no
 * derived values.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsInfo implements Serializable{
    /**
     * Stream version for Java serialization. Keep it unchanged so that instances written earlier
     * can still be read back.
     */
    private static final long serialVersionUID = -215452964666584689L;
    
    /**
     * 商品id
     */
    @JsonProperty("goods_id")
    private String goodsId;
    
    /**
     * 商品名称
     */
    @JsonProperty("goods_name")
    private String goodsName;
    
    /**
     * 商品描述
     */
    @JsonProperty("goods_descript")
    private String goodsDescription;
    
    /**
     * 商品缩略图
     */
    @JsonProperty("thumbnail")
    private String thumbnail;
    
    /**
     * 数量
     */
    @JsonProperty("quantity")
    private int quantity;
    
    /**
     * 价格
     */
    @JsonProperty("price")
    private List<OrderPriceInfo> price;
    
    /**
     * 返利类型
     */
    @JsonProperty("rebate_type")
    private String rebateType;
    
    /**
     * 返利金额
     */
    @JsonProperty("rebate_amount")
    private String rebateAmount;
    
    /**
     * VIP折扣
     */
    @JsonProperty("vip_discount")
    private double vipDiscount;
    
    /**
     * 赠品随言
     */
    @JsonProperty("gift_remark")
    private String giftRemark;
    
    /**
     * 赠品领取人信息
     */
    @JsonProperty("gift_receiver")
    private String giftReceiver;
    
    /**
     * 商品属性
     */
    @JsonProperty("goods_attribute")
    private String goodsAttribute;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Quantity is a primitive int, so an item whose JSON has no quantity key reads as 0 rather
     * than null.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns the stored list reference itself, so edits to it change this item. It is null when
     * the JSON carried no price key and setPrice was never called.
     */
    public List<OrderPriceInfo> getPrice() {
        return price;
    }

    public void setPrice(List<OrderPriceInfo> price) {
        this.price = price;
    }

    public String getRebateType() {
        return rebateType;
    }

    public void setRebateType(String rebateType) {
        this.rebateType = rebateType;
    }

    /**
     * The rebate amount is kept as a String, unlike vipDiscount, which is a double. Callers must
     * parse it before doing arithmetic and must handle null or non-numeric text themselves.
     */
    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public double getVipDiscount() {
        return vipDiscount;
    }

    public void setVipDiscount(double vipDiscount) {
        this.vipDiscount = vipDiscount;
    }

    public String getGiftRemark() {
        return giftRemark;
    }

    public void setGiftRemark(String giftRemark) {
        this.giftRemark = giftRemark;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public String getGoodsAttribute() {
        return goodsAttribute;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }
    
    
}
