/*
 * Carries one price for a pay type: the amount before and after a change, a member price and the
 * currency. Jackson binds each field from its snake_case key.
 */
package com.nd.android.storesdk.bean.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Jackson can fill these fields through their annotations even though they are private.
 */
public class PriceInfo implements Serializable{

    /**
     * 支付类型
     */
    @JsonProperty("pay_type")
    private int payType;

    /**
     * 改前金额
     */
    @JsonProperty("old_price")
    private double oldPrice;

    /**
     * 改后金额
     */
    @JsonProperty("new_price")
    private double newPrice;

    /**
     * 会员价
     */
    @JsonProperty("vip_price")
    private double vipPrice;

    /**
     * 币种
     */
    @JsonProperty("currency")
    private String currency;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Amounts are doubles, so a value such as 0.1 is not stored exactly. Round before display and
     * compare with a tolerance.
     */
    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    /**
     * Null when the JSON has no currency key. Otherwise the string is returned as received.
     */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
