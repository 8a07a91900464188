/*
 * Pay state of one order, keyed by order id. payState is a bare int with no named values here, and
 * a missing "pay_state" key reads as 0, which callers can't tell from a real 0.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 订单的支付状态
 */
public class OrderStatus implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("order_id")
    private String orderId;

    @JsonProperty("pay_state")
    private int payState;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
}
