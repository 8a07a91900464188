/*
 * Carries an order's money totals as a serializable value that Jackson binds from snake_case JSON
 * keys: a currency string plus the goods total, the amount paid, the total discount and a newer
 * goods total. The getters and setters only store and return the fields. Nothing here checks that
 * the totals agree with one another.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OrderAmountInfo implements Serializable{
    /**
     * Fixed stream version. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -215452964666584689L;
    
    /**
     * 货币单位
     */
    @JsonProperty("currency")
    private String currency;
    
    /**
     * 商品总额
     */
    @JsonProperty("goods_amount")
    private double goodsAmount;
    
    /**
     * 实付款
     */
    @JsonProperty("amount")
    private double amount;
    
    /**
     * 优惠总金额
     */
    @JsonProperty("save_amount")
    private double saveAmount;
    
    /**
     * 商品总额（新） 
     */
    @JsonProperty("new_goods_amount")
    private double newGoodsAmount;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getSaveAmount() {
        return saveAmount;
    }

    public void setSaveAmount(double saveAmount) {
        this.saveAmount = saveAmount;
    }

    public double getNewGoodsAmount() {
        return newGoodsAmount;
    }

    public void setNewGoodsAmount(double newGoodsAmount) {
        this.newGoodsAmount = newGoodsAmount;
    }
    
}
