/*
 * One currency's price for an order's goods: a currency code string plus an old and a new price,
 * all bound by Jackson.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 订单商品的一种货币价格
 */
public class OrderPriceInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("currency")
    private String currency;

    /**
     * Prices are doubles and read as 0.0 when their key is absent. Amounts such as 0.1 are not
     * exact in binary, so compare them with care.
     */
    @JsonProperty("old_price")
    private double oldPrice;

    @JsonProperty("new_price")
    private double newPrice;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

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
}
