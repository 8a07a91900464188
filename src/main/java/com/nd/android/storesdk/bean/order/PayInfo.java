/*
 * Holds the payment record of an order as a serializable Jackson bean: order id, payment source
 * and channel, paid amount, paying IP and payment time, each read from a snake_case JSON key. The
 * accessors only store and return values.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 支付相关信息
 */
public class PayInfo implements Serializable {
    /**
     * Fixed stream version. Changing it breaks reading back instances serialized earlier.
     */
    private static final long serialVersionUID = -215452964666584689L;
    
    //订单ID
    @JsonProperty("order_id")
    private String orderId;

    //支付来源
    @JsonProperty("pay_source")
    private String paySource;
    
    //支付渠道
    @JsonProperty("pay_channel")
    private String payChannel;
    
    //支付金额
    @JsonProperty("amount")
    private String amount;

    //支付IP
    @JsonProperty("ip")
    private String payIp;
    
    //支付时间
    @JsonProperty("pay_time")
    private long payTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaySource() {
        return paySource;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * The amount arrives and is returned as text, not as a number, so no rounding or parsing
     * happens here.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayIp() {
        return payIp;
    }

    public void setPayIp(String payIp) {
        this.payIp = payIp;
    }

    /**
     * Stored as a raw long with no unit conversion. An absent pay_time key leaves it at 0.
     */
    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
}
