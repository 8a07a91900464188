/*
 * Delivery block of an order, bound by Jackson: recipient, phone, address, a trace string and a
 * status number. OrderSummary embeds one under its "delivery" key, so OrderDetail carries it too.
 */
package com.nd.android.storesdk.bean.delivery;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 订单的配送信息
 */
public class DeliveryDetail implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("consignee")
    private String consignee;

    @JsonProperty("mobile")
    private String mobile;

    @JsonProperty("address")
    private String address;

    /**
     * The trace is kept as one opaque string; nothing in this code parses it.
     */
    @JsonProperty("delivery_trace")
    private String deliveryTrace;

    /**
     * status is a bare int with no named values in this code, and a missing key reads as 0.
     */
    @JsonProperty("status")
    private int status;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeliveryTrace() {
        return deliveryTrace;
    }

    public void setDeliveryTrace(String deliveryTrace) {
        this.deliveryTrace = deliveryTrace;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
